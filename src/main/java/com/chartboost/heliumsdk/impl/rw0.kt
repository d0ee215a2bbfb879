/*
 * Gives device measurements read from resources, plus a network check handed to zq3.a.
 */
package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.Context

/** Device helpers: screen width, navigation bar height and network state. */
object rw0 {
    @JvmStatic
    fun r(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun p(activity: Activity): Int {
        // Looks up the system dimension by name. An id of 0 means it is not found, and the height
        // then reads 0.
        val id = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun C(context: Context): Boolean = zq3.a(context)
}
