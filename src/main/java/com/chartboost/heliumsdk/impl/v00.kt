package com.chartboost.heliumsdk.impl

/** Names of the handwriting character parts: 0 lowercase, 1 uppercase, 2 numbers, 3 specials. */
object v00 {
    @JvmField
    val b: v00 = this

    private val NAMES = arrayOf("lowercase", "uppercase", "numbers", "specials")

    @JvmStatic
    fun a(partType: Int): String = NAMES.getOrElse(partType) { "" }
}
