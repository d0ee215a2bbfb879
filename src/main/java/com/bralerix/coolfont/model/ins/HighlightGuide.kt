/*
 * Pairs a highlight item with a drawable resource used as its background, so the pair can be
 * handled as an Item.
 */
package com.bralerix.coolfont.model.ins

import androidx.annotation.DrawableRes
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.highlight.HighlightItem

data class HighlightGuide(
    val item: HighlightItem,
    @DrawableRes val bgResId: Int
) : Item
