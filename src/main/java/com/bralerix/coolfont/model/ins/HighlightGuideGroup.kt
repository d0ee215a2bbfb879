/*
 * Wraps a list of highlight guides so the whole set counts as a single Item.
 */
package com.bralerix.coolfont.model.ins

import com.bralerix.app.data.model.common.Item

data class HighlightGuideGroup(
    val guides : List<HighlightGuide>
) : Item
