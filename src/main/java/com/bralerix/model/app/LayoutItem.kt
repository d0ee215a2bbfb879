package com.bralerix.model.app

import com.bralerix.app.data.model.common.PageItem

/**
 * One section of a server page, as the recommend page reads it.
 */
data class LayoutItem(val title: String, val items: List<PageItem>?)

data class LayoutList(val layoutList: List<LayoutItem?>?)
