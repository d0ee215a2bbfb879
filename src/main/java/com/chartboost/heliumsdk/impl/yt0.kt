/*
 * Scales a length by screen density; the added 0.5 rounds positive results to nearest, so 10 dp at
 * density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context

/** dp to px. */
object yt0 {
    @JvmStatic
    fun a(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
