package com.bralerix.app.data.model.kaomoji

import androidx.annotation.Keep

/** A page of kaomoji (text art, quotes, hashtags) sections as the backend returns it. */
@Keep
data class KaomojiSectionData(val offset: Int, val sections: List<KaomojiSectionItem>?)

@Keep
data class KaomojiSectionItem(val key: String?, val title: String?, val items: List<KaomojiDataItem>?)
