package com.chartboost.heliumsdk.impl

/**
 * Glyph names of the SVG font model (assets/model.svg): "uni" and the character's code in hex.
 */
object l42 {
    @JvmStatic
    fun a(charKey: String): String =
        "uni" + String.format("%04X", charKey.firstOrNull()?.code ?: 0)
}
