package com.bralerix.app.data.model.keyboard

import com.bralerix.app.data.model.common.Lock
import java.io.Serializable

/** A keyboard theme's detail page: preview, author and lock. */
data class KeyboardDetail(
    val key: String,
    val title: String?,
    val authorName: String?,
    val authorAvatar: String,
    val previewImg: String,
    val lock: Lock?,
) : Serializable
