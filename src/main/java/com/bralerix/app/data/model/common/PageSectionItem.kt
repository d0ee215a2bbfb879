/*
 * A titled section of page items; its type defaults to 0 when not given.
 */
package com.bralerix.app.data.model.common

import androidx.annotation.Keep

@Keep
data class PageSectionItem(
    val title: String?,
    val key: String?,
    val layout: Int,
    val items: List<PageItem>?,
    val type: Int = 0
)
