package com.chartboost.heliumsdk.impl

/**
 * One cell of the keyboard's emoji grid: an emoji (t0 [EMOJI]) or the gap between groups (t0 0).
 * [variant] indexes l81's skin-tone lists: below 10000 the one-person list, from 10000 on the
 * several-people list; -1 when the emoji takes no skin tone.
 */
class b81(@JvmField val t0: Int, val text: String, private val variant: Int = -1) {

    /** The emoji's drawable; 0 while the font draws it. */
    fun H0(): Int = 0

    fun K0(): Int = variant

    /** True for an emoji the font draws. */
    fun L0(): Boolean = t0 == EMOJI

    /** The emoji's code points in hex joined by "_", as emoji drawables are named. */
    fun l(): String = text.codePoints().toArray().joinToString("_") { Integer.toHexString(it) }

    fun z(): String = l()

    companion object {
        const val EMOJI = 1
    }
}
