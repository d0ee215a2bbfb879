package com.chartboost.heliumsdk.impl

import com.bralerix.app.track.TrackSpec

/** Tracking for the DIY theme maker. */
object b21 {
    /** The spec the DIY maker reports its page under, opened from [pageName]. */
    fun b(pageName: String): TrackSpec = TrackSpec().apply {
        this.pageName = pageName
        type = "diy_theme"
    }
}
