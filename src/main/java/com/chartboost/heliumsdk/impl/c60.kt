package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Soft keyboard and context helpers. */
object c60 {
    private fun imm(context: Context) = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /** True while the activity can still show things. */
    @JvmStatic
    fun a(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

    /** Hides the soft keyboard of the activity's focused view. */
    @JvmStatic
    fun h(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        imm(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** True while the soft keyboard is up for [view]. */
    @JvmStatic
    fun q(activity: Activity, view: View): Boolean = view.hasFocus() && imm(activity).isActive(view)

    /** False when the context belongs to an activity that is finishing or destroyed. */
    @JvmStatic
    fun s(context: Context): Boolean {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return a(c)
            c = c.baseContext
        }
        return true
    }

    /** Focuses [view] and shows the soft keyboard for it. */
    @JvmStatic
    fun y(activity: Activity, view: View) {
        view.requestFocus()
        imm(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
