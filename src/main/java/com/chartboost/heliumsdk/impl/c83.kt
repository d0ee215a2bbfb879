package com.chartboost.heliumsdk.impl

import android.util.Log

/** Records exceptions that the app catches and goes on from. */
object c83 {
    private const val TAG = "c83"

    @JvmStatic
    fun f(e: Throwable) {
        h(e, false)
    }

    @JvmStatic
    fun h(e: Throwable, fatal: Boolean) {
        if (fatal) Log.e(TAG, "caught fatal", e) else Log.w(TAG, "caught", e)
    }
}
