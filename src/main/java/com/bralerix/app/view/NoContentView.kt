package com.bralerix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The empty state of a list: a line of text that invites to create the first item. */
class NoContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        if (text.isNullOrEmpty()) setText(R.string.no_content_create)
    }
}
