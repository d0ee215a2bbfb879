package com.chartboost.heliumsdk.impl

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment

fun View.a() = VisibilityHelper.a(this)

fun View.c() = VisibilityHelper.c(this)

/** Visible when [show], else gone. */
fun View.e(show: Boolean) {
    if (show) VisibilityHelper.c(this) else VisibilityHelper.a(this)
}

/** [k75.e] as an extension. */
fun View.e(interval: Long = 500L, block: () -> Unit) = k75.e(this, interval, block)

/** [yc.c] as an extension. */
fun Fragment.c(intent: Intent) = yc.c(this, intent)
