/*
 * Releases a WallpaperLayout's parallax content, gives it new parallax content and starts it, then
 * checks that the layout holds exactly one ParallaxBackgroundView showing the new parallax.
 */
package com.kk.wallpaper.pack.view

import com.kk.parallax3d.model.Parallax
import com.kk.wallpaper.pack.WallpaperContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WallpaperLayoutTest {
    @Test
    fun contentSetAfterAReleaseIsShownAndStarted() {
        val layout = WallpaperLayout(RuntimeEnvironment.getApplication())
        layout.setData(WallpaperContent(parallax = Parallax(listOf("/files/a.png"))))
        layout.releaseContent()

        val next = Parallax(listOf("/files/b.png"))
        layout.setData(WallpaperContent(parallax = next))
        layout.startContent()

        // A count of one means no view from the released content is kept beside the new one.
        assertEquals(1, layout.childCount)
        assertEquals(next, (layout.getChildAt(0) as ParallaxBackgroundView).shown)
    }
}
