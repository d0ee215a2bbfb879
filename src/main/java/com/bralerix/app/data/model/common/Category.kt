/*
 * A tab category built from a page section; a missing section title becomes an empty name.
 */
package com.bralerix.app.data.model.common

data class Category(val name: String, val key: String?, val layout: Int) {

    companion object {
        @JvmStatic
        fun from(section: PageSectionItem): Category = Category(section.title ?: "", section.key, section.layout)
    }
}
