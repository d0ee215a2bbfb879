package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.highlight.HighlightIconItem
import com.bralerix.app.data.model.highlight.HighlightItem

/** Clicks on a highlight card: one of its icons, or the card itself. */
interface q14 {
    fun a(item: HighlightItem, config: HighlightIconItem)

    fun b(item: HighlightItem)
}
