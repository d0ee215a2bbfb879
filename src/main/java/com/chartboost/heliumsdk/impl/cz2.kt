/*
 * Adds tracking data to an intent and starts it from the context returned by ke.b().a(). e takes
 * its spec from an fb5, while f also records the source through uk2 and builds the spec from page
 * name and source.
 */
package com.chartboost.heliumsdk.impl

import android.content.Intent

/**
 * Starts app pages from the keyboard, which runs outside any activity.
 */
object cz2 {
    @JvmStatic
    fun e(intent: Intent, track: fb5) {
        qs5.a(intent, track.toTrackSpec())
        start(intent, false)
    }

    @JvmStatic
    fun f(intent: Intent, source: String, pageName: String, clearTop: Boolean) {
        uk2.c(intent, source)
        qs5.a(intent, qs5.m(com.bralerix.app.track.TrackSpec().apply { this.pageName = pageName }, source))
        start(intent, clearTop)
    }

    private fun start(intent: Intent, clearTop: Boolean) {
        // Starting an activity from a non-activity context needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        yc.b(ke.b().a(), intent)
    }
}
