/*
 * One entry of a page section. Only type is non-null, and themeContent defaults to null.
 */
package com.bralerix.app.data.model.common

import androidx.annotation.Keep

@Keep
data class PageItem(
    val key: String?,
    val title: String?,
    val type: Int,
    val thumbUrl: String?,
    val lock: Lock?,
    val themeContent: ThemeContent? = null
)
