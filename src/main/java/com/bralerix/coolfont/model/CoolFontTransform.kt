package com.bralerix.coolfont.model

import com.bralerix.app.data.model.common.Lock

/**
 * The list rows of one page of cool fonts; items without a key are left out. A font that unlocks
 * by video is a VIP font.
 */
fun CoolFontData?.toCoolFontResourceItemList(): List<CoolFontResourceItem> =
    this?.items.orEmpty().mapNotNull { item ->
        val key = item.key ?: return@mapNotNull null
        val resource = CoolFontResouce(key, item.title ?: key, item.lowCase, item.upperCase, isVip = item.lock?.type == Lock.VIDEO.type)
        CoolFontResourceItem(resource, resource.lock(), null)
    }
