package com.bralerix.app.main.kaomoji.list

/** A category of the kaomoji list: its packs, which later pages of the same category are added to. */
data class KaomojiCategoryViewItem(
    val key: String?,
    val title: String?,
    val list: List<KaomojiViewItem>,
    val kaomojiType: Int
) : KaomojiListItem
