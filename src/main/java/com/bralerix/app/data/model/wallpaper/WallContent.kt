/*
 * Wallpaper content of a theme-pack item; the video, gravity-image and parallax fields default to
 * null.
 */
package com.bralerix.app.data.model.wallpaper

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class WallContent(
    val key: String?,
    val title: String?,
    val imageUrl: String?,
    val videoUrl: String? = null,
    val gravityImage: String? = null,
    val parallax: String? = null
) : Serializable
