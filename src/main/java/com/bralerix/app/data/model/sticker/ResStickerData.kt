package com.bralerix.app.data.model.sticker

import androidx.annotation.Keep

/** A page of sticker groups as the backend's sticker call returns it. */
@Keep
data class ResStickerData(val items: List<ResStickerItem>?)
