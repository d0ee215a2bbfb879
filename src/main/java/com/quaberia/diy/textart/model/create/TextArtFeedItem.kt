package com.quaberia.diy.textart.model.create

import com.bralerix.app.data.model.common.Item

/** A saved DIY text art as a list entry; isEdit shows its delete mark. */
class TextArtFeedItem(val key: String, val content: String) : Item {
    var isEdit: Boolean = false
}
