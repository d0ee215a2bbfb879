package com.chartboost.heliumsdk.impl

import com.bralerix.app.track.TrackSpec

/** Voucher / energy tracking: the guide popup (a click, b close, c show), the voucher page and the reward dialog. */
object e96 {
    private fun popup(action: String) = zs5.a("voucher_popup", action, TrackSpec())

    fun a() = popup("click")

    fun b() = popup("close")

    fun c() = popup("show")

    /** A coupon theme tapped. */
    fun d(spec: TrackSpec) = zs5.a("voucher_page", "item_click", spec)

    /** Energy earned from a rewarded video. */
    fun f(spec: TrackSpec) = zs5.a("reward_popup", "rewarded", spec)

    /** The reward dialog shown. */
    fun g(spec: TrackSpec) = zs5.a("reward_popup", "show", spec)

    /** The voucher page shown. */
    fun h(spec: TrackSpec) = zs5.a("voucher_page", "show", spec)
}
