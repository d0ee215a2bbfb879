package com.chartboost.heliumsdk.impl

import android.content.Intent
import android.os.Bundle
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.common.LockKt
import com.bralerix.app.track.TrackSpec

/** Carries a TrackSpec from screen to screen and fills in its unlock fields. */
object qs5 {
    private const val KEY_SPEC = "key_track_spec"
    private const val EXTRA_SOURCE = "source"
    private const val EXTRA_COUNT = "count"

    @JvmStatic
    fun a(intent: Intent, spec: TrackSpec) {
        intent.putExtra(KEY_SPEC, spec)
    }

    @JvmStatic
    fun b(bundle: Bundle, spec: TrackSpec) {
        bundle.putSerializable(KEY_SPEC, spec)
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun h(intent: Intent?): TrackSpec? = intent?.getSerializableExtra(KEY_SPEC) as? TrackSpec

    @JvmStatic
    @Suppress("DEPRECATION")
    fun i(bundle: Bundle): TrackSpec? = bundle.getSerializable(KEY_SPEC) as? TrackSpec

    /** Copies every field of [src] that is set into [dst]. */
    @JvmStatic
    fun e(dst: TrackSpec, src: TrackSpec?) {
        src ?: return
        src.pageName?.let { dst.pageName = it }
        src.type?.let { dst.type = it }
        src.key?.let { dst.key = it }
        src.title?.let { dst.title = it }
        src.tp?.let { dst.tp = it }
        src.target?.let { dst.target = it }
        src.unlockList?.let { dst.unlockList = it }
        src.unlockType?.let { dst.unlockType = it }
        if (src.costCnt != 0) dst.costCnt = src.costCnt
        src.toParams().forEach { (name, value) -> if (dst.getExtra(name) == null && name !in FIELDS) dst.putExtra(name, value) }
    }

    private val FIELDS = setOf("page_name", "type", "key", "title", "tp", "target", "unlock_list", "unlock_type", "cost_cnt")

    @JvmStatic
    fun g(spec: TrackSpec): String = spec.getExtra(EXTRA_SOURCE) ?: ""

    @JvmStatic
    fun m(spec: TrackSpec, source: String): TrackSpec = spec.putExtra(EXTRA_SOURCE, source)

    @JvmStatic
    fun k(spec: TrackSpec, count: Int): TrackSpec = spec.putExtra(EXTRA_COUNT, count.toString())

    /** How a resource can be unlocked: "free", "ad_vip" (rewarded video or VIP), "0" unknown. */
    @JvmStatic
    fun o(lock: Lock?): String = when (lock?.type) {
        0 -> "free"
        1 -> "ad_vip"
        else -> "0"
    }

    /** Fills the unlock list, how this unlock happens (vip, limited free unlock, ad or free) and the count. */
    @JvmStatic
    @JvmOverloads
    fun c(spec: TrackSpec, lock: Lock?, limitUnlock: Boolean = false, count: Int = 0): TrackSpec {
        spec.unlockList = o(lock)
        spec.unlockType = when {
            oh5.k() -> "vip"
            limitUnlock -> "ca"
            else -> LockKt.unlockType(lock)
        }
        spec.costCnt = count
        return spec
    }
}
