/*
 * Builds a WallpaperLayout directly on the application context with content that holds only a
 * video URI, then inspects its first child view between startContent and releaseContent.
 */
package com.kk.wallpaper.pack.view

import android.net.Uri
import com.kk.wallpaper.pack.WallpaperContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoBackgroundViewTest {
    /** A video wallpaper's layout shows a player view that plays the downloaded file once started, and lets it go on release. */
    @Test
    fun videoWallpaperPlaysItsFile() {
        val app = RuntimeEnvironment.getApplication()
        val file = Uri.fromFile(File(app.filesDir, "wallpaper.mp4"))
        val layout = WallpaperLayout(app)
        layout.setData(WallpaperContent(videoUri = file))
        layout.startContent()

        val view = layout.getChildAt(0) as VideoBackgroundView
        // The !! calls fail the test at once if the player or its media item was never created.
        val player = view.player!!
        assertTrue(player.playWhenReady)
        assertEquals(file, player.currentMediaItem!!.playbackProperties!!.uri)

        // Release is checked on the view kept earlier, whose player reference must now be cleared.
        layout.releaseContent()
        assertNull(view.player)
    }
}
