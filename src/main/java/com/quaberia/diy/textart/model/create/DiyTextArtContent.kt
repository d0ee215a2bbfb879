package com.quaberia.diy.textart.model.create

import androidx.annotation.Keep

/** A text art the user made; lock 1 until it is unlocked. */
@Keep
data class DiyTextArtContent(
    val key: String,
    var content: String,
    val title: String,
    var createTime: Long,
    var updateTime: Long,
    var lock: Int,
    var extra: DiyTextArtExtra
)

/** The grid a text art was drawn on (its cells in [history]) and the template it started from. */
@Keep
data class DiyTextArtExtra(val spanCount: Int, val history: List<String>, var templateKey: String) {
    companion object {
        @JvmStatic
        fun empty() = DiyTextArtExtra(8, emptyList(), "")
    }
}

/** Whether the editor makes a new text art, and the template the edited one came from. */
data class DiyTextArtInfo(val hasCreate: Boolean, val templateKey: String)

/** The editor's grid: [spanCount] cells a row. */
data class TextArtDrawInfo(val spanCount: Int, val letters: List<TextArtLetter>)
