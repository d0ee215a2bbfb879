package com.chartboost.heliumsdk.impl

import java.io.File

/**
 * Folders of the handwriting-font build under the app's files dir.
 */
object xu1 {
    private fun dir(name: String): File =
        File(ke.b().a().filesDir, "handwriting/$name").apply { mkdirs() }

    /**
     * After a font file is written the intermediate SVG files are no longer needed.
     */
    @JvmStatic
    fun a() {
        d().listFiles()?.forEach { it.delete() }
    }

    @JvmStatic
    fun b(): File = dir("fonts")

    @JvmStatic
    fun c(): File = dir("standard_svg")

    @JvmStatic
    fun d(): File = dir("svg")

    @JvmStatic
    fun e(): File = dir("font_svg")
}
