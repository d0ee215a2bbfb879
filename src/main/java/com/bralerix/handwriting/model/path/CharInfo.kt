package com.bralerix.handwriting.model.path

/**
 * The strokes the user drew for one character.
 */
data class CharInfo(val key: String, val paths: List<PathInfo>) {

    fun isNotEmpty(): Boolean = paths.isNotEmpty()

    fun toDrawPaths(): List<DrawPath> = paths.map { DrawPath(it) }

    companion object {
        @JvmField
        val EMPTY = CharInfo("", emptyList())
    }
}
