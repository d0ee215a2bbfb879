/*
 * A titled theme-pack section: its items plus layout and grid numbers.
 */
package com.bralerix.app.data.model.theme.pack

import androidx.annotation.Keep

@Keep
data class ThemePackSection(
    val key: String?,
    val title: String?,
    val layout: Int,
    val grid: Int,
    val items: List<ThemePackItem>?
)
