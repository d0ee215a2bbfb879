/*
 * Converts dp to pixels and gives the screen width, from system or context metrics.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.res.Resources

/** Screen dimensions. */
object ScreenUtils {
    @JvmStatic
    fun b(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun c(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun e(context: Context): Int = context.resources.displayMetrics.widthPixels
}
