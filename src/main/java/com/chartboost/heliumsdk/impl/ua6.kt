package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.ui.wallpaper.module.Wallpaper

object ua6 {
    /** The content record of a wallpaper, as the unlocked store and the set-as page keep it. */
    fun a(wallpaper: Wallpaper): WallContent? = wallpaper.content.let {
        WallContent(wallpaper.key, wallpaper.title, it.imageUrl, it.videoUrl, it.gravityImage, it.parallax)
    }
}
