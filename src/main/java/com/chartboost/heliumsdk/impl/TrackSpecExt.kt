package com.chartboost.heliumsdk.impl

import android.content.Intent
import android.os.Bundle
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec

/** [qs5.c] as an extension. */
fun TrackSpec.d(lock: Lock?, limitUnlock: Boolean = false): TrackSpec = qs5.c(this, lock, limitUnlock)

/** The TrackSpec an intent carries. */
fun h(intent: Intent?): TrackSpec? = qs5.h(intent)

/** [qs5.o]. */
fun o(lock: Lock?): String = qs5.o(lock)

/** The source page a bundle names, "" when none. */
fun Bundle?.r(): String = this?.getString("key_source") ?: ""

/** The source page a bundle names. */
fun Bundle?.k(): String? = this?.getString("key_source")

/** Puts the source page into a bundle. */
fun Bundle.b(source: String?) {
    putString("key_source", source)
}
