package com.bralerix.handwriting.model.svg

data class StandardSvg(val paths: List<CharacterSvg>) {

    fun isNotEmpty(): Boolean = paths.isNotEmpty()

    fun toStandardSvgList(): List<StandardSvgData> =
        paths.map { StandardSvgData(it.hash, it.key, it.glyphName, it.endTag, it.svgPath) }

    companion object {
        @JvmField
        val EMPTY = StandardSvg(emptyList())
    }
}
