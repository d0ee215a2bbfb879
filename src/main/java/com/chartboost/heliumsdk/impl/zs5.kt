package com.chartboost.heliumsdk.impl

import com.bralerix.app.track.TrackSpec
import com.bralerix.event.app.EventTracker

/** Reports page events built from a TrackSpec; remembers how the app was opened (open_type). */
object zs5 {
    @JvmField
    val a_4: zs5 = this

    private var openType = "0"

    @JvmStatic
    fun a(page: String, event: String, spec: TrackSpec) {
        val extra = EventTracker.newExtra()
        spec.toParams().forEach { (name, value) -> extra.put(name, value) }
        EventTracker.logEvent(ke.b().a(), page, event, "event", extra)
    }

    @JvmStatic
    fun b(): String = openType

    @JvmStatic
    fun e(source: String) {
        openType = source
    }
}
