/*
 * Holds one character's text, its selection and completion flags, and its drawn paths. Both
 * emptiness checks look only at the paths list.
 */
package com.bralerix.handwriting.model

import com.bralerix.handwriting.model.path.DrawPath

data class CharacterItem(
    val charText: String,
    var hasSelect: Boolean = false,
    var hasComplete: Boolean = false,
    val paths: MutableList<DrawPath>,
) {

    fun isPathEmpty(): Boolean {
        return paths.isEmpty()
    }

    fun isPathNotEmpty(): Boolean {
        return !isPathEmpty()
    }
}
