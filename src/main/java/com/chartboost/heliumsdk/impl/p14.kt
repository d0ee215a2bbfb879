/*
 * Two callbacks: a takes a single HighlightGuide, b a HighlightGuideGroup.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.coolfont.model.ins.HighlightGuide
import com.bralerix.coolfont.model.ins.HighlightGuideGroup

interface p14 {
    fun a(guide: HighlightGuide)
    fun b(group: HighlightGuideGroup)
}
