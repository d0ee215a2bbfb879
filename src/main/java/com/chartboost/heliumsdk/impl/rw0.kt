package com.chartboost.heliumsdk.impl

import android.content.Context

/** Device helpers: screen width and network state. */
object rw0 {
    @JvmStatic
    fun r(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun C(context: Context): Boolean = zq3.a(context)
}
