package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.kaomoji.KaomojiContent

/** One row of a kaomoji / text-art / quote pack's detail list. */
data class KaomojiDetailItem(private val content: KaomojiContent) : Item {
    fun b(): KaomojiContent = content
}
