package com.chartboost.heliumsdk.impl

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Remote config. There is no config server, so the values are the in-app defaults below; a key
 * without a default reads "", which callers treat as "use the bundled value".
 */
class to4 private constructor() {
    interface Listener {
        fun onComplete()
        fun onUpdate()
    }

    private val values = HashMap(DEFAULTS)
    private val listeners = CopyOnWriteArrayList<Listener>()
    @Volatile
    private var fetched = false

    fun h(key: String): String = values[key] ?: ""

    /** A listener added after the fetch completed is told at once. */
    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
        if (fetched) listener.onComplete()
    }

    /** Fetch: the defaults are the active values; listeners hear that the fetch is complete. */
    fun q() {
        fetched = true
        listeners.forEach { it.onComplete() }
    }

    /** Drops the listeners; called when the home screen goes away. */
    fun n() {
        listeners.clear()
    }

    companion object {
        private val DEFAULTS = mapOf(
            "scorepopup_config" to "1",
            "theme_recommend" to "1",
            "keyboard_slide_switch" to "0",
            "main_stay_popup" to "0",
            "energy_popup" to "1",
            "twentyfourhours_unlock" to "3",
            "puzzle_wp_tab" to "Puzzle",
            "subscribe_config" to """{"subs":[""" +
                """{"sku":"vip_monthly","title":"Monthly","price":"","isActive":true},""" +
                """{"sku":"vip_yearly","title":"Yearly","price":"","isActive":true}]}""",
        )

        private val instance by lazy { to4() }

        @JvmStatic
        fun g(): to4 = instance
    }
}
