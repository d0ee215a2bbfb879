/*
 * Holds counts of completed characters in four categories. One helper copies the counts into a
 * TrackSpec as string extras, and another builds an underscore-joined category label. Each has*
 * flag is true only for a count above zero, so negative counts behave like zero.
 */
package com.bralerix.handwriting.model

import com.chartboost.heliumsdk.impl.v00
import com.bralerix.app.track.TrackSpec

data class CompleteCharacterCount(
    val lowerCase: Int,
    val upperCase: Int,
    val number: Int,
    val special: Int,
) {

    /**
     * Each count is written as its decimal string under a fixed key, so a category with a zero
     * count is still recorded, as "0".
     */
    fun addToTrack(track: TrackSpec) {
        track.putExtra("lowercase_letter", lowerCase.toString())
        track.putExtra("uppercase_letter", upperCase.toString())
        track.putExtra("number", number.toString())
        track.putExtra("special_characters", special.toString())
    }

    val hasCompleteLowerCaseLetters: Boolean
        get() = lowerCase > 0

    val hasCompleteUpperCaseLetters: Boolean
        get() = upperCase > 0

    val hasCompleteNumbers: Boolean
        get() = number > 0

    val hasCompleteSpecials: Boolean
        get() = special > 0

    /**
     * Categories are appended in a fixed order (lowercase, uppercase, numbers, specials), and only
     * positive counts add anything. If every count is zero, trimEnd gets an empty builder.
     */
    fun appendCompleteType(): String {
        val sb = StringBuilder()
        if (hasCompleteLowerCaseLetters) {
            sb.append(v00.b.a(0))
            sb.append("_")
        }
        if (hasCompleteUpperCaseLetters) {
            sb.append(v00.b.a(1))
            sb.append("_")
        }
        if (hasCompleteNumbers) {
            sb.append(v00.b.a(2))
            sb.append("_")
        }
        if (hasCompleteSpecials) {
            // No separator is appended after the last category. For lowerCase 3, upperCase 0,
            // number 1, special 0, the builder holds v00.b.a(0), "_", v00.b.a(2), "_", and trimEnd
            // drops the trailing underscore.
            sb.append(v00.b.a(3))
        }
        return sb.trimEnd('_').toString()
    }
}
