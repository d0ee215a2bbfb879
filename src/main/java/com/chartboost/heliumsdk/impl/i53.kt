/*
 * Reports the limited-unlock popup's events: each public event method goes through report, which
 * fills in the source and sends the spec under the popup's page name.
 */
package com.chartboost.heliumsdk.impl

import android.content.Intent
import com.bralerix.app.track.TrackSpec

/** Events of the limited-unlock ("24 h free") popup. */
object i53 {
    @JvmField
    val a: i53 = this

    private const val PAGE = "tem_unlock_popup"

    /** The spec of a popup opened from the subscription page. */
    fun b(spec: TrackSpec): TrackSpec = spec.putExtra("source", "subscription_page")

    fun d(spec: TrackSpec) {
        spec.unlockType = "ad"
    }

    private fun report(intent: Intent, event: String, spec: TrackSpec) {
        val source = uk2.q(intent)
        // The intent's source is copied only when it is non-empty and the spec has no source yet,
        // so the "subscription_page" source that b() sets is kept.
        if (source.isNotEmpty() && spec.getExtra("source") == null) spec.putExtra("source", source)
        zs5.a(PAGE, event, spec)
    }

    fun e(intent: Intent, spec: TrackSpec) = report(intent, "close", spec)

    fun f(intent: Intent, spec: TrackSpec) = report(intent, "show", spec)

    fun g(intent: Intent, spec: TrackSpec) = report(intent, "unlock", spec)

    fun h(intent: Intent, spec: TrackSpec) = report(intent, "unlock_click", spec)
}
