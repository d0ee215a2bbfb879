package com.chartboost.heliumsdk.impl

import android.app.Activity
import com.bralerix.app.track.TrackSpec
import com.bralerix.handwriting.create.CreateFontActivity

/**
 * Opens the handwriting-font drawing screen.
 */
object ch0 {
    @JvmField
    val a: ch0 = this

    fun a(pageName: String, source: String): TrackSpec =
        qs5.m(TrackSpec().apply { this.pageName = pageName }, source)

    /**
     * A new font, starting with the first part.
     */
    fun h(activity: Activity, spec: TrackSpec) = i(activity, "", 0, spec)

    fun i(activity: Activity, fontKey: String, partType: Int, spec: TrackSpec) {
        yc.b(activity, CreateFontActivity.createIntent(activity, fontKey, partType, spec))
    }
}
