/*
 * Supplies time to Clock users: uptime as a Duration from a monotonic clock, and wall-clock
 * microseconds.
 */
package com.chartboost.heliumsdk.impl

import android.os.SystemClock
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class SystemClockSource : Clock {
  
  override fun elapsedRealtime(): Duration {
    return SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
  }
  
  override fun currentTimeMicros(): Long {
    // Precision is only to the millisecond: 1,234 ms becomes 1,234,000.
    return System.currentTimeMillis() * 1000L
  }
  
  companion object
}
