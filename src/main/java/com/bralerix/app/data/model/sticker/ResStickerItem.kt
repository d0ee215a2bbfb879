package com.bralerix.app.data.model.sticker

import androidx.annotation.Keep

/** A sticker group: its tab icon and its stickers. */
@Keep
data class ResStickerItem(val key: String?, val thumbUrl: String?, val stickerContent: ResStickerContent?)

@Keep
data class ResStickerContent(val stickerConfigs: List<ResStickerElement>?)

/** One sticker; isDownloaded turns true once its image has loaded. */
@Keep
data class ResStickerElement(val url: String?) {
    var isDownloaded: Boolean = false
}
