package com.bralerix.app.ui.ins.hashtag.edit

import androidx.annotation.Keep
import com.bralerix.inputmethod.hashtag.model.HashTagItem

@Keep
data class InsHashTagCustom(val items: MutableList<InsHashTagCustomItem>)

/**
 * A null groupKey marks an entry the user typed in, not one picked from a group.
 */
@Keep
data class InsHashTagCustomItem(val item: HashTagItem, val groupKey: String?) {
    val isCustomItem: Boolean
        get() = groupKey == null

    companion object {
        @JvmStatic
        fun create(input: String): InsHashTagCustomItem = InsHashTagCustomItem(HashTagItem(input, input), null)
    }
}
