package com.bralerix.coolfont.model

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock

/**
 * One row of a cool-font list: the font, how it unlocks and its corner tags ("new", "hot").
 */
data class CoolFontResourceItem(
    val resource: CoolFontResouce,
    val lock: Lock?,
    val iconTagList: List<String>?
) : Item

/**
 * A VIP font unlocks by video or VIP, any other is free.
 */
fun CoolFontResouce?.lock(): Lock? = when {
    this == null -> null
    isVip -> Lock.VIDEO
    else -> Lock.DEFAULT
}
