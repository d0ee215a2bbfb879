package com.bralerix.inputmethod.hashtag.model

import com.bralerix.app.data.model.kaomoji.KaomojiSectionData

/**
 * One page of hashtag groups; offset is where the next page starts.
 */
data class HashTagDataSet(val items: List<HashTagItemGroup>?, val offset: Int) {
    companion object {
        @JvmField
        val EMPTY = HashTagDataSet(null, -1)

        @JvmStatic
        fun from(data: KaomojiSectionData): HashTagDataSet = HashTagDataSet(
            data.sections.orEmpty().flatMap { section -> section.items.orEmpty().map { HashTagItemGroup.from(it) } },
            data.offset
        )
    }
}
