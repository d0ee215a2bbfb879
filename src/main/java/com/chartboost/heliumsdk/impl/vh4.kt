package com.chartboost.heliumsdk.impl

import java.io.File

object vh4 {
    @JvmField
    val a: vh4 = this

    /** A new PNG file for a saved puzzle wallpaper. */
    fun a(): File? {
        val dir = File(ke.b().a().filesDir, "puzzle_wallpaper")
        if (!dir.exists() && !dir.mkdirs()) return null
        return File(dir, "puzzle_${System.currentTimeMillis()}.png")
    }
}
