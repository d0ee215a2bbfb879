package com.chartboost.heliumsdk.impl

/** Page callbacks of a banner, with real (unlooped) positions. */
interface a24 {
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    fun onPageSelected(position: Int)

    fun onPageScrollStateChanged(state: Int)
}
