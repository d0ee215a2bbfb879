package com.chartboost.heliumsdk.impl

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

object ue5 {
    /** A drawable of the given resources, possibly another app's. */
    class b(private val res: Resources, private val id: Int) {
        fun a(): Drawable? = ResourcesCompat.getDrawable(res, id, null)
    }
}
