package com.chartboost.heliumsdk.impl

import android.content.Intent
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec

/**
 * A copy of the TrackSpec the intent carries, or an empty one.
 */
fun j(intent: Intent?): TrackSpec = TrackSpec().also { qs5.e(it, qs5.h(intent)) }

/**
 * The page name the intent's TrackSpec carries, "0" when there is none.
 */
fun Intent?.q(): String = qs5.h(this)?.pageName ?: "0"

fun Lock?.o(): String? = qs5.o(this)
