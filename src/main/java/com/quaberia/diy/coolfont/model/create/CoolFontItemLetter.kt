package com.quaberia.diy.coolfont.model.create

import androidx.annotation.Keep

/**
 * The 26 lower-case and 26 upper-case letters of a DIY cool font; "" for a letter not made yet.
 */
@Keep
data class CoolFontItemLetter(val lowCase: List<String>, val upperCase: List<String>) {

    /** "Abc" written in the font, with plain letters where the font has none. */
    val preview: String
        get() = upperCase.letter(0, 'A') + lowCase.letter(1, 'b') + lowCase.letter(2, 'c')

    private fun List<String>.letter(index: Int, plain: Char): String =
        getOrNull(index)?.takeIf { it.isNotEmpty() } ?: plain.toString()

    companion object {
        @JvmStatic
        fun empty(): CoolFontItemLetter = CoolFontItemLetter(List(26) { "" }, List(26) { "" })
    }
}
