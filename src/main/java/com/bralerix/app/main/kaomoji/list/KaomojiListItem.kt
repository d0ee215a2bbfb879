package com.bralerix.app.main.kaomoji.list

/**
 * A row of the kaomoji category list: a category header or one kaomoji pack.
 */
interface KaomojiListItem
