/*
 * Sets a view to GONE (a), INVISIBLE (b) or VISIBLE (c).
 */
package com.chartboost.heliumsdk.impl

import android.view.View

/** View visibility helpers. */
object VisibilityHelper {
    @JvmStatic
    fun a(view: View) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.visibility = View.GONE
    }

    @JvmStatic
    fun b(view: View) {
        view.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun c(view: View) {
        view.visibility = View.VISIBLE
    }
}
