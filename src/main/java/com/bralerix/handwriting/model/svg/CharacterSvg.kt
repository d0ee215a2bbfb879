package com.bralerix.handwriting.model.svg

import androidx.annotation.Keep

@Keep
data class CharacterSvg(
    val hash: Int,
    val key: String,
    val glyphName: String,
    val endTag: String,
    val svgPath: String
)
