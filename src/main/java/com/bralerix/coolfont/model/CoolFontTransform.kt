package com.bralerix.coolfont.model

import com.bralerix.app.data.model.common.Lock

/**
 * The list rows of one page of cool fonts; items without a key are left out. A font that unlocks
 * by video is a VIP font.
 */
fun CoolFontData?.toCoolFontResourceItemList(): List<CoolFontResourceItem> =
    this?.items.orEmpty().mapNotNull { item ->
        val resource = item.toCoolFontResource() ?: return@mapNotNull null
        CoolFontResourceItem(resource, resource.lock(), null)
    }

fun CoolFontApiItem.toCoolFontResource(): CoolFontResouce? =
    key?.let { CoolFontResouce(it, title ?: it, lowCase, upperCase, isVip = lock?.type == Lock.VIDEO.type) }
