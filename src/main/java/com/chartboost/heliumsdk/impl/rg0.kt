package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.Context
import com.bralerix.app.track.TrackSpec
import com.quaberia.diy.coolfont.create.CreateCoolFontActivity

/**
 * Opens the DIY cool-font maker.
 */
object rg0 {
    @JvmField
    val a: rg0 = this

    fun a(pageName: String, source: String): TrackSpec =
        qs5.m(TrackSpec().apply { this.pageName = pageName }, source)

    /**
     * A new cool font, starting with the lower-case letters.
     */
    fun j(activity: Activity, spec: TrackSpec) = i(activity, "", 0, spec)

    /**
     * The font [key] ("" for a new one) at letter part [index] (0 lower case, 1 upper case).
     */
    fun i(context: Context, key: String, index: Int = 0, spec: TrackSpec) {
        yc.b(context, CreateCoolFontActivity.createIntent(context, key, index, spec))
    }
}
