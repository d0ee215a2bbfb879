/*
 * Turns a code point into a string; supplementary code points become a surrogate pair.
 */
package com.chartboost.heliumsdk.impl

object kg5 {
    @JvmStatic
    fun o(codePoint: Int): String = String(Character.toChars(codePoint))
}
