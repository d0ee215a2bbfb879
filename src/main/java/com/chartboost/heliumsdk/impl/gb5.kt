package com.chartboost.heliumsdk.impl

import android.content.Intent
import android.os.SystemClock

/** Launch state for app-open ads: when the splash ad showed and whether a screen was opened from inside the app. */
object gb5 {
    @JvmField
    val a: gb5 = this

    private const val KEY_IN_APP_LAUNCH = "key_in_app_launch"

    /** elapsedRealtime of the last splash ad, 0 if none showed. */
    @Volatile
    var splashAdShownAt = 0L
        private set

    /** True from an in-app launch until the home screen resumes again. */
    @Volatile
    var inAppLaunch = false
        private set

    /** Marks [intent] as started from inside the app. */
    fun a(intent: Intent) {
        intent.putExtra(KEY_IN_APP_LAUNCH, true)
        inAppLaunch = true
    }

    /** The home screen is in front again. */
    fun b() {
        inAppLaunch = false
    }

    /** A splash ad was shown. */
    fun h() {
        splashAdShownAt = SystemClock.elapsedRealtime()
    }
}
