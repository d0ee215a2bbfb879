package com.chartboost.heliumsdk.impl

import android.os.SystemClock
import android.view.View

/** Click listener that ignores a second click within the interval. */
object k75 {
    @JvmStatic
    @JvmOverloads
    fun e(view: View, interval: Long = 500L, block: () -> Unit) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= interval) {
                last = now
                block()
            }
        }
    }
}
