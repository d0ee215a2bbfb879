package com.chartboost.heliumsdk.impl

import com.bralerix.app.track.TrackSpec
import com.bralerix.event.app.EventTracker

/** Tracking for the DIY theme maker. */
object b21 {
    @JvmField
    val a_4: b21 = this

    /** A resource shown as picked in a maker tab (0 background, 1 button, 3 effect) without a tap. */
    @JvmStatic
    fun j(type: Int, group: String?, title: String?, key: String) = report("res_select", type, group ?: "", title ?: "", "", key)

    /** A resource tapped in a maker tab, with how it is unlocked ("ad" or "free"). */
    fun J(type: Int, group: String, title: String, unlockType: String, key: String) =
        report("res_click", type, group, title, unlockType, key)

    private fun report(event: String, type: Int, group: String, title: String, unlockType: String, key: String) {
        val extra = EventTracker.newExtra()
        extra.put("res_type", type.toString())
        extra.put("group", group)
        extra.put("title", title)
        extra.put("unlock_type", unlockType)
        extra.put("key", key)
        EventTracker.logEvent(ke.b().a(), "diy_theme_create", event, "event", extra)
    }

    /** The spec the DIY maker reports its page under, opened from [pageName]. */
    fun b(pageName: String): TrackSpec = TrackSpec().apply {
        this.pageName = pageName
        type = "diy_theme"
    }
}
