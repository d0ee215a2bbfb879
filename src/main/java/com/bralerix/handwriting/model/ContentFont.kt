/*
 * Holds the Items shown as font content, and reports empty when that list has none.
 */
package com.bralerix.handwriting.model

import com.bralerix.app.data.model.common.Item

data class ContentFont(
    val items: MutableList<Item>,
) {

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    companion object {
        /**
         * All uses of EMPTY share this one instance, and its list is a MutableList.
         */
        val EMPTY = ContentFont(mutableListOf())
    }
}
