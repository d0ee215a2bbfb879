package com.chartboost.heliumsdk.impl

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Analytics reporter over Firebase Analytics: current screen and app events. */
class jt5 private constructor() {

    fun b(): FirebaseAnalytics = FirebaseAnalytics.getInstance(ke.b().a())

    fun e(event: String, level: Int) = f(event, Bundle(), level)

    /** level is the report level the callers give; every level goes to Firebase Analytics. */
    fun f(event: String, params: Bundle, level: Int) {
        b().logEvent(event, params)
    }

    companion object {
        private val instance = jt5()

        @JvmStatic
        fun c(): jt5 = instance
    }
}
