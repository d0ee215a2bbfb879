package com.chartboost.heliumsdk.impl

import java.util.Locale

/** Report page names from category and tab names, e.g. "Cool Font" gives "cool_font_page". */
object t50 {
    @JvmField
    val a: t50 = this

    @JvmStatic
    fun a(name: String): String = page(name)

    @JvmStatic
    fun d(tab: String?): String = if (tab.isNullOrEmpty()) "" else page(tab)

    @JvmStatic
    fun e(tab: String): String = page(tab)

    private fun page(name: String): String =
        name.trim().lowercase(Locale.ROOT).replace(Regex("\\s+"), "_") + "_page"
}
