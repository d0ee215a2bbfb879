package com.chartboost.heliumsdk.impl

/** Counts the resources the user has applied, per kind, in the app settings. */
object fe {
    @JvmField
    val a: fe = this

    private fun add(key: String) {
        cf5.f(key, cf5.c(key, 0) + 1)
    }

    /** A cool font was applied. */
    @JvmStatic
    fun c() = add("applied_cool_font_count")

    /** Icons were applied. */
    @JvmStatic
    fun j() = add("applied_icon_count")

    /** A wallpaper was applied. */
    @JvmStatic
    fun k() = add("applied_wallpaper_count")

    /** A 24-hour limited unlock was started. */
    @JvmStatic
    fun b() = add("limit_unlock_count")
}
