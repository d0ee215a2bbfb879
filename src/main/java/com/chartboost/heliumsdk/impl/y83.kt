package com.chartboost.heliumsdk.impl

import android.os.Handler
import android.os.Looper

/** Runs a block later on the main thread, after the current work. */
object y83 {
    private val handler = Handler(Looper.getMainLooper())

    fun b(block: () -> Unit) {
        handler.post(block)
    }
}
