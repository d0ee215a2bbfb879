/*
 * Holds one ad placement's settings as an immutable value with priority defaulting to 0; its text
 * form leaves out scenarioId for format 6.
 */
package com.kk.adpack.config

import androidx.annotation.Keep

@Keep
data class AdUnit(
    val source: String,
    val format: Int,
    val priority: Int = 0,
    val value: String,
    val refill: Boolean,
    val style: Int,
    val scenarioId: String
) {
    override fun toString(): String {
        // Every format other than 6 also prints scenarioId.
        return if (format == 6) {
            "AdUnit(source='$source', format=$format, priority=$priority, value='$value', refill=$refill, style=$style)"
        } else {
            "AdUnit(source='$source', format=$format, priority=$priority, value='$value', refill=$refill, style=$style, scenarioId=$scenarioId)"
        }
    }
}
