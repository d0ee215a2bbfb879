package com.bralerix.handwriting.model.path

import androidx.annotation.Keep
import com.bralerix.handwriting.model.other.FontOtherExtra

/**
 * A handwriting font: fonts holds the strokes of each drawn character.
 */
@Keep
data class FontInfo(
    val key: String,
    val name: String,
    val time: Long,
    val fonts: MutableList<CharInfo>?,
    val lock: Int = 1,
    val extra: FontOtherExtra? = null
)
