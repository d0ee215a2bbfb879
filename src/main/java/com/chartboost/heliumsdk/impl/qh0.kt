package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bralerix.app.track.TrackSpec
import com.quaberia.diy.textart.create.CreateTextArtActivity

/**
 * Opens the DIY text-art editor.
 */
object qh0 {
    @JvmField
    val a: qh0 = this

    fun a(pageName: String, source: String): TrackSpec =
        qs5.m(TrackSpec().apply { this.pageName = pageName }, source)

    /** The spec of an editor opened from the keyboard's text-art list, coming from [source]. */
    @JvmStatic
    fun b(source: String): TrackSpec = a("keyboard_textart_list", source)

    /** A new text art, from outside an activity (the keyboard). */
    @JvmStatic
    fun d(context: Context, spec: TrackSpec): Intent =
        CreateTextArtActivity.createIntent(context, "", spec).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Edits the text art [key]. */
    fun g(activity: Activity, key: String, spec: TrackSpec) =
        yc.b(activity, CreateTextArtActivity.createIntent(activity, key, spec))

    /** A new text art. */
    fun h(activity: Activity, spec: TrackSpec) = g(activity, "", spec)
}
