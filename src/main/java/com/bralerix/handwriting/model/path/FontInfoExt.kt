/*
 * Counts a handwriting font's drawn characters and tells whether it has none.
 */
package com.bralerix.handwriting.model.path

import com.bralerix.handwriting.model.CompleteCharacterCount

/**
 * True for a null font, a null list or an empty list.
 */
fun getHasEmpty(fontInfo: FontInfo?): Boolean = fontInfo?.fonts.isNullOrEmpty()

fun getCharacterCompleteCount(fontInfo: FontInfo?): CompleteCharacterCount {
    var lower = 0
    var upper = 0
    var number = 0
    var special = 0
    fontInfo?.fonts?.forEach {
        // A character is classed by the first char of its key; an empty key is not counted.
        val c = it.key.firstOrNull() ?: return@forEach
        // Any char that is neither lower case, upper case nor a digit counts as special.
        when {
            c.isLowerCase() -> lower++
            c.isUpperCase() -> upper++
            c.isDigit() -> number++
            else -> special++
        }
    }
    return CompleteCharacterCount(lower, upper, number, special)
}
