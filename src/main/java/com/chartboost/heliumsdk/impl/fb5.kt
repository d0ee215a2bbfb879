package com.chartboost.heliumsdk.impl

import com.bralerix.app.track.TrackSpec

/**
 * Where a page opened from the keyboard comes from: source and page name, plus how it opened.
 */
class fb5(private val source: String, private val pageName: String) {
    private var openType = 0

    fun f(openType: Int) {
        this.openType = openType
    }

    fun toTrackSpec(): TrackSpec = qs5.m(TrackSpec().apply { pageName = this@fb5.pageName }, source)
        .putExtra("open_type", openType.toString())
}
