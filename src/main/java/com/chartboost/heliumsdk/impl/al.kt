package com.chartboost.heliumsdk.impl

/** Banner position helpers. */
object al {
    /** Real position of an adapter position; in loop mode pages 0 and realCount + 1 are wrap pages. */
    fun a(isLoop: Boolean, position: Int, realCount: Int): Int {
        if (!isLoop || realCount == 0) return position
        return (position - 1 + realCount) % realCount
    }
}
