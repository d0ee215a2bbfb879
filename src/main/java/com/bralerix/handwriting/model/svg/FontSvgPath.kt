package com.bralerix.handwriting.model.svg

import androidx.annotation.Keep

@Keep
data class FontSvgPath(val fontKey: String, val paths: List<CharacterSvg>?)
