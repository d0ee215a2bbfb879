package com.chartboost.heliumsdk.impl

import android.util.Log

/** Debug log of the data layer. */
object q73 {
    fun a(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun c(e: Throwable) {
        Log.w("q73", e)
    }
}
