package com.chartboost.heliumsdk.impl

/** Native feed ad key of the wallpaper lists. */
object WallpaperFeedAdConfig : NamedKey("wallpaper_feed")
