/*
 * Wraps a list of wallpapers, kept by @Keep through code shrinking.
 */
package com.bralerix.app.ui.wallpaper.module

import androidx.annotation.Keep

@Keep
data class History(val wallpapers: List<Wallpaper>)
