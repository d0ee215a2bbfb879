package com.chartboost.heliumsdk.impl

import com.bralerix.app.track.TrackSpec

/** Show events of the Instagram tool pages. */
object a60 {
    fun h(page: String, spec: TrackSpec) = zs5.a(page, "show", spec)
}
