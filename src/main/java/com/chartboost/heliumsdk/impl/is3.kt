package com.chartboost.heliumsdk.impl

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Footer drawn while a highlight row is dragged past its end. */
class is3 private constructor(private val context: Context) {

    fun i(): Drawable = ColorDrawable(ContextCompat.getColor(context, R.color.placeholder_color))

    companion object {
        fun b(context: Context, type: Int): is3 = is3(context)
    }
}
