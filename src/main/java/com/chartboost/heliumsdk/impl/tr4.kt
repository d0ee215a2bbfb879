/*
 * Reports analytics events for the resource detail page and the batch unlock popup. Each public
 * method from e to o pairs one of the two page constants with an event name and passes the
 * caller's spec to report. report fills in open_type and source, then hands the spec on to zs5.a.
 * Callers can first build a theme-pack spec with a, which sets the type name, key, title and
 * unlock list. b reports whether a lock counts as free by asking LockKt.isFree.
 */
package com.chartboost.heliumsdk.impl

import android.content.Intent
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.common.LockKt
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.track.TrackSpec

/** Events of the resource detail pages ("rs_detail_page") and of the batch unlock sheet. */
object tr4 {
    /**
     * Points to the object itself, so Java code can reach the instance through a static field.
     */
    @JvmField
    val a_4: tr4 = this

    private const val DETAIL_PAGE = "rs_detail_page"
    private const val BATCH_PAGE = "batch_unlock_popup"

    /**
     * Values the caller already set take priority. open_type is filled from zs5.b() only when it
     * is missing. source is added only when the intent's source extra is non-empty and the spec
     * has no source yet; uk2.q returns "" for a null intent or a missing extra. The spec is
     * changed in place, so a spec reused for a second event keeps the extras added for the first.
     */
    private fun report(intent: Intent, page: String, event: String, spec: TrackSpec) {
        if (spec.getExtra("open_type") == null) spec.putExtra("open_type", zs5.b())
        val source = uk2.q(intent)
        if (source.isNotEmpty() && spec.getExtra("source") == null) spec.putExtra("source", source)
        zs5.a(page, event, spec)
    }

    /** The spec of a theme-pack resource shown as [type]. */
    fun a(type: vq4, item: ThemePackItem): TrackSpec = TrackSpec().apply {
        // A null key or title becomes "", so the spec never carries null for either.
        this.type = type.typeName
        key = item.key ?: ""
        title = item.title ?: ""
        unlockList = qs5.o(item.lock)
    }

    @JvmStatic
    fun b(lock: Lock?): Boolean = LockKt.isFree(lock)

    @JvmStatic
    fun e(intent: Intent, spec: TrackSpec) = report(intent, DETAIL_PAGE, "apply", spec)

    @JvmStatic
    fun f(intent: Intent, spec: TrackSpec) = report(intent, DETAIL_PAGE, "apply_click", spec)

    @JvmStatic
    fun g(intent: Intent, spec: TrackSpec) = report(intent, DETAIL_PAGE, "show", spec)

    @JvmStatic
    fun h(intent: Intent, spec: TrackSpec) = report(intent, DETAIL_PAGE, "unlock_click", spec)

    @JvmStatic
    fun i(intent: Intent, spec: TrackSpec) = report(intent, DETAIL_PAGE, "unlock", spec)

    @JvmStatic
    fun j(intent: Intent, spec: TrackSpec) = report(intent, DETAIL_PAGE, "letter_click", spec)

    @JvmStatic
    fun k(intent: Intent, spec: TrackSpec) = report(intent, DETAIL_PAGE, "share_click", spec)

    @JvmStatic
    fun l(intent: Intent, spec: TrackSpec) = report(intent, DETAIL_PAGE, "try_edit_click", spec)

    @JvmStatic
    fun m(intent: Intent, spec: TrackSpec) = report(intent, BATCH_PAGE, "unlock", spec)

    @JvmStatic
    fun n(intent: Intent, spec: TrackSpec) = report(intent, BATCH_PAGE, "show", spec)

    @JvmStatic
    fun o(intent: Intent, spec: TrackSpec) = report(intent, BATCH_PAGE, "unlock_click", spec)
}
