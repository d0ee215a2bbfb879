/*
 * Picks a background view for a wallpaper's content by checking its fields in a fixed priority:
 * parallax, box elements, video, image, then a plain color. The passed-in view is reused when it
 * already has the matching class; otherwise a new one is made. Either way the content is set on it
 * and it is scaled.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import android.view.View
import com.kk.wallpaper.pack.WallpaperContent
import com.kk.wallpaper.pack.view.GravityBackgroundView
import com.kk.wallpaper.pack.view.ImageBackgroundView
import com.kk.wallpaper.pack.view.ParallaxBackgroundView
import com.kk.wallpaper.pack.view.VideoBackgroundView

/** Builds the background view for a wallpaper's content, reusing [current] when it is of the right kind. */
object r76 {
    @JvmStatic
    fun a(content: WallpaperContent, context: Context, current: View?, scale: Float): View {
        // The first non-null field wins, so content that has both parallax and an image gets the
        // parallax view.
        val view: View = when {
            content.parallax != null -> (current as? ParallaxBackgroundView ?: ParallaxBackgroundView(context))
                .apply { setData(content.parallax) }
            content.boxElements != null -> (current as? GravityBackgroundView ?: GravityBackgroundView(context))
                .apply { setData(content.boxElements) }
            content.videoUri != null -> (current as? VideoBackgroundView ?: VideoBackgroundView(context))
                .apply { setData(content.videoUri) }
            content.imageUri != null -> (current as? ImageBackgroundView ?: ImageBackgroundView(context))
                .apply { setData(content.imageUri) }
            else -> (current?.takeIf { it.javaClass == View::class.java } ?: View(context))
                .apply { setBackgroundColor(content.bgColor ?: 0) }
        }
        // The same factor goes on both axes about the view's pivot, so 0.5 draws it at half size
        // without changing its layout size.
        view.scaleX = scale
        view.scaleY = scale
        return view
    }
}
