package com.bralerix.coolfont.model

import com.bralerix.app.data.model.common.Lock

/**
 * The list rows of one page of cool fonts; items without a key are left out.
 */
fun CoolFontData?.toCoolFontResourceItemList(): List<CoolFontResourceItem> =
    this?.items.orEmpty().mapNotNull { item ->
        val key = item.key ?: return@mapNotNull null
        CoolFontResourceItem(CoolFontResouce(key, item.title ?: key, null, null), Lock.DEFAULT, null)
    }
