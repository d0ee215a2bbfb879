package com.chartboost.heliumsdk.impl

import android.content.Context

/** The sticker-maker guide's record: whether it has been shown, and the count toward showing it again. */
object te5 {
    private fun prefs() = ke.b().a().getSharedPreferences("sticker_maker_guide", Context.MODE_PRIVATE)

    @JvmStatic
    fun a(shown: Boolean) {
        prefs().edit().putBoolean("shown", shown).apply()
    }

    /** Whether the guide has been shown. */
    @JvmStatic
    fun c(): Boolean = prefs().getBoolean("shown", false)

    @JvmStatic
    fun b(count: Int) {
        prefs().edit().putInt("count", count).apply()
    }
}
