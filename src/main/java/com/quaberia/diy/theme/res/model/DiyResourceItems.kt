/*
 * Converts paged server resource sections into the maker's background and effect items, turning
 * missing fields into empty or default values.
 */
package com.quaberia.diy.theme.res.model

import com.bralerix.app.data.model.common.Lock
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem

/**
 * A null section list or a null items list counts as empty. Example: sections with 3 items and
 * with null items give 3 items.
 */
fun List<DiyResourceSection>?.getAllItems(): List<DiyResourceItem> = orEmpty().flatMap { it.items.orEmpty() }

fun toDiyBackgroundList(items: List<DiyResourceItem>, groupTitle: String): List<DiyBackgroundItem> = items.map {
    // Every item is marked sourceType 1 (server). Null strings become "", a missing lock becomes
    // Lock(0), and each item takes the given group title.
    DiyBackgroundItem(
        it.key ?: "", it.type, it.thumbUrl ?: "", it.title ?: "",
        DiyItemContent(it.resourceUrl, it.type), 1, it.lock ?: Lock(0),
    ).apply { this.groupTitle = groupTitle }
}

/** An effect is stored and unpacked under its key, so its name is its key. */
fun toDiyButtonEffectList(items: List<DiyResourceItem>): List<ButtonEffectItem> = items.map {
    ButtonEffectItem().apply {
        key = it.key ?: ""
        name = key
        title = it.title
        type = it.type
        // sourceType 1 marks the effect as one that must be downloaded before use.
        sourceType = 1
        previewUrl = it.thumbUrl ?: ""
        downloadUrl = it.resourceUrl ?: ""
        lock = it.lock ?: Lock(0)
    }
}
