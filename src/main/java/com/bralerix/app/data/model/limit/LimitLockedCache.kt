/*
 * Mutable mode, watch count and times for a limited lock.
 */
package com.bralerix.app.data.model.limit

class LimitLockedCache {
    var mode: Int = LimitLockedMode.MODE_DEFAULT
    var watchCount: Int = 0
    var limitStartCountDownTime: Long = 0
    var startCountDownTime: Long = 0
    var totalTime: Long = 0

    /**
     * Copies all five fields from the given cache into this one.
     */
    fun copyToOrigin(cache: LimitLockedCache) {
        mode = cache.mode
        watchCount = cache.watchCount
        limitStartCountDownTime = cache.limitStartCountDownTime
        startCountDownTime = cache.startCountDownTime
        totalTime = cache.totalTime
    }

    /**
     * Sets mode to MODE_LIMIT_FINISH and zeroes the watch count and both start times, but keeps
     * totalTime: a totalTime of 60000 stays 60000.
     */
    fun resetState() {
        mode = LimitLockedMode.MODE_LIMIT_FINISH
        watchCount = 0
        limitStartCountDownTime = 0
        startCountDownTime = 0
    }
}
