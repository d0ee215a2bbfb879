// Stand-in for the Firebase Sessions time-provider interface that SystemClockSource implements.
package com.chartboost.heliumsdk.impl

import kotlin.time.Duration

interface Clock {
    fun elapsedRealtime(): Duration

    fun currentTimeMicros(): Long
}
