package com.chartboost.heliumsdk.impl

import com.bralerix.event.app.EventTracker

/** Reports that a resource was shown in a list; [type] is its kind (2 = emoji style). */
object t24 {
    @JvmStatic
    fun a(key: String?, type: Int) {
        EventTracker.logItemEvent(ke.b().a(), "resource_show", type.toString(), "item", "key", key ?: "")
    }
}
