/*
 * Declares the app's ad slots, each a singleton built on iw1, k71 or NamedKey with its slot id
 * string. Fixed slots are top-level objects, and a few are private anonymous subclasses reached
 * through a(). The per-type families create one slot per type on first request and cache it in
 * TypedSlots. jb2 adds a one-call helper that forwards a load to a callback, and UnlockAdManager
 * calls f with the current Activity on two slots whenever a page resumes.
 */
package com.chartboost.heliumsdk.impl

import android.app.Activity

// The app's ad slots, one per placement; each id (oid) has its units in raw/ad_config.json.
// Java callers reach a slot through its field b, Kotlin callers through the object itself.

object eb5 : iw1("splash_open") { @JvmField val b = this; fun i() {} } // i(): splash request mark; the stand-in loads every request alike
object p03 : iw1("keyboard_unlock") { @JvmField val b = this }
object j53 : iw1("limit_unlock") { @JvmField val b = this }
object my2 : iw1("keyboard_inter") { @JvmField val b = this }
object ny2 : iw1("keyboard_apply_inter") { @JvmField val b = this }
object f96 : iw1("voucher_energy") { @JvmField val b = this }
object gb6 : iw1("wallpaper_unlock") { @JvmField val b = this }
object ja6 : iw1("wallpaper_detail_inter") { @JvmField val b = this }
object na6 : iw1("wallpaper_list_inter") { @JvmField val b = this }
object f52 : iw1("hashtag_close_inter") { @JvmField val b = this }
object g52 : iw1("hashtag_open_inter") { @JvmField val b = this }
object i52 : iw1("hashtag_unlock") { @JvmField val b = this }
object l72 : iw1("highlight_unlock") { @JvmField val b = this }
object oo : iw1("bio_unlock") { @JvmField val b = this }
object rb2 : iw1("icon_unlock") { @JvmField val b = this }
object te0 : iw1("coolfont_inter") { @JvmField val b = this }
object no5 : iw1("voucher_inter") { @JvmField val b = this }
object qe0 : iw1("tryout_exit_inter_10") { @JvmField val b = this }
object y42 : iw1("tryout_exit_inter_24") { @JvmField val b = this }
object s34 : iw1("tryout_exit_inter_20") { @JvmField val b = this }
object d32 : iw1("tryout_exit_inter_21") { @JvmField val b = this }
object uz2 : iw1("tryout_exit_inter") { @JvmField val b = this }
object e32 : iw1("tryout_inter_21") { @JvmField val b = this }
object z42 : iw1("tryout_inter_24") { @JvmField val b = this }

object oy2 : k71("keyboard_native") { @JvmField val b = this }
object tz2 : k71("tryout_banner") { @JvmField val b = this }
object pe0 : k71("tryout_banner_10") { @JvmField val b = this }
object c32 : k71("tryout_banner_21") { @JvmField val b = this }
object by2 : k71("setup_native") { @JvmField val b = this }
object cy2 : k71("setup_native_alt") { @JvmField val b = this }
object yn5 : k71("theme_pack_feed") { @JvmField val b = this }
object zd0 : k71("coolfont_feed_native") { @JvmField val b = this }
object jd0 : k71("coolfont_banner") { @JvmField val b = this }
object id0 : k71("main_banner") { @JvmField val b = this }
object st1 : k71("font_editor_feed") { @JvmField val b = this }
object h52 : k71("hashtag_banner") { @JvmField val b = this }
object t52 : k71("hashtag_unlock_native") { @JvmField val b = this }
object b52 : k71("hashtag_edit_banner") { @JvmField val b = this }
object s01 : k71("diy_preview_banner") { @JvmField val b = this }
object fb6 : k71("wallpaper_unlock_native") { @JvmField val b = this }
object th4 : k71("wallpaper_banner") { @JvmField val b = this }
object i72 : k71("highlight_banner") { @JvmField val b = this }
object ia6 : k71("wallpaper_detail_native") { @JvmField val b = this }
object no : k71("bio_banner") { @JvmField val b = this }
object mo5 : k71("voucher_native") { @JvmField val b = this }
object oo5 : k71("voucher_banner") { @JvmField val b = this }
object oe : k71("home_native_oe") { @JvmField val b = this }
object qy2 : k71("home_native_qy2") { @JvmField val b = this }
object td0 : k71("home_native_td0") { @JvmField val b = this }
object sd0 : k71("home_native_sd0") { @JvmField val b = this }
object fe0 : k71("home_native_fe0") { @JvmField val b = this }
object ee0 : k71("home_native_ee0") { @JvmField val b = this }
/**
 * Unlike the objects around it, this slot is built on NamedKey rather than k71.
 */
object l52 : NamedKey("hashtag_feed") { @JvmField val b = this }

object jb2 : k71("icon_feed_native") {
    /** Loads a feed ad and runs onLoaded once it is in. */
    fun e(activity: Activity, onLoaded: () -> Unit) {
        // The listener is handed to g at the start of both callbacks; onLoaded runs only from r
        // and never on a load error.
        f(activity, object : g4 {
            override fun r(oid: String) {
                g(this)
                onLoaded()
            }

            override fun onAdLoadError(oid: String, errorMsg: String) {
                g(this)
            }
        })
    }
}

object qb2 {
    /**
     * Created once, when qb2 is first used, and reachable only through a().
     */
    private val slot = object : k71("icon_unlock_native") {}
    fun a(): k71 = slot
}

object qo {
    private val slot = object : k71("bio_unlock_native") {}
    fun a(): k71 = slot
}

class o03 {
    /**
     * Naming the companion b lets Java code call o03.b.a().
     */
    companion object b {
        private val slot = object : k71("unlock_sheet_native") {}
        fun a(): k71 = slot
    }
}

class se0 {
    companion object b {
        private val slot = object : iw1("coolfont_exit_inter") {}
        /**
         * The iw1 slot is returned typed as m3, since iw1 is a subtype of m3, as the TypedSlots
         * bound also requires.
         */
        fun a(): m3 = slot
    }
}

/** Slots kept per resource type (16 kaomoji, 17 text art, 18 quote). */
private class TypedSlots<T : m3>(private val create: (Int) -> T) {
    private val slots = HashMap<Int, T>()
    /**
     * getOrPut builds the slot on the first get for a type and returns that same object
     * afterwards, so calling get(16) twice yields one slot whose id ends in _16.
     */
    fun get(type: Int): T = slots.getOrPut(type) { create(type) }
}

class ww2 {
    companion object b {
        /**
         * Ids are formed from the type, so type 17 gives kaomoji_enter_inter_17.
         */
        private val slots = TypedSlots { object : iw1("kaomoji_enter_inter_$it") {} }
        fun a(type: Int): iw1 = slots.get(type)
    }
}

class xw2 {
    companion object b {
        private val slots = TypedSlots { object : iw1("kaomoji_exit_inter_$it") {} }
        fun a(type: Int): iw1 = slots.get(type)
    }
}

class mx2 {
    companion object b {
        private val slots = TypedSlots { object : iw1("kaomoji_unlock_$it") {} }
        fun a(type: Int): iw1 = slots.get(type)
    }
}

class jx2 {
    companion object b {
        /**
         * Type 10 yields the id tryout_exit_inter_10, the same string qe0 uses, but as a separate
         * object.
         */
        private val slots = TypedSlots { object : iw1("tryout_exit_inter_$it") {} }
        fun a(type: Int): iw1 = slots.get(type)
    }
}

class yw2 {
    companion object b {
        private val slots = TypedSlots { object : k71("kaomoji_container_$it") {} }
        fun a(type: Int): k71 = slots.get(type)
    }
}

class lx2 {
    companion object b {
        private val slots = TypedSlots { object : k71("kaomoji_unlock_native_$it") {} }
        fun a(type: Int): k71 = slots.get(type)
    }
}

class ix2 {
    companion object b {
        private val slots = TypedSlots { object : k71("tryout_banner_$it") {} }
        fun a(type: Int): k71 = slots.get(type)
    }
}

class ax2 {
    companion object b {
        private val slots = TypedSlots { object : k71("kaomoji_feed_$it") {} }
        fun a(type: Int): k71 = slots.get(type)
    }
}

/** Pages that offer unlocks preload the unlock sheet's rewarded video and its embedded ad. */
object UnlockAdManager {
    fun onPageResume(activity: Activity) {
        // Runs on each resume, so both slots receive f with the resuming Activity every time the
        // page returns to the foreground.
        p03.f(activity)
        o03.a().f(activity)
    }
}
