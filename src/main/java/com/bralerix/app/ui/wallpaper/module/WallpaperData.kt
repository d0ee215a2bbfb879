/*
 * A wallpaper page: titled sections of wallpapers plus an optional offset.
 */
package com.bralerix.app.ui.wallpaper.module

data class WallpaperData(val title: String?, val sections: List<WallpaperSection>, val offset: Int?)

data class WallpaperSection(val title: String?, val key: String?, val items: List<Wallpaper>)
