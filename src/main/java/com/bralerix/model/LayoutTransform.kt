/*
 * Converts page sections into a LayoutList, one LayoutItem each, order kept.
 */
package com.bralerix.model

import com.bralerix.app.data.model.common.PageSectionItem
import com.bralerix.model.app.LayoutItem
import com.bralerix.model.app.LayoutList

/**
 * A null section title becomes ""; items pass through unchanged, null included.
 */
fun List<PageSectionItem>.toLayoutList(): LayoutList =
    LayoutList(map { LayoutItem(it.title ?: "", it.items) })
