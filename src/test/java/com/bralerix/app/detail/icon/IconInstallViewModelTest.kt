/*
 * Installs one icon as a pinned shortcut through IconInstallViewModel. The icon's image is a PNG
 * written to the cache directory, and its target is an activity in a package that is not
 * installed. After ShortcutManager reports the shortcut installed, onPause and onResume mimic the
 * return from the launcher's pin dialog. The test then expects installSuccess to emit exactly that
 * icon and a success toast.
 */
package com.bralerix.app.detail.icon

import android.app.Application
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Looper
import com.bralerix.app.data.model.icon.AppInfo
import com.bralerix.app.data.model.icon.Icon
import com.kk.shortcut.ShortcutManager
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IconInstallViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Polls done() for up to 10 seconds. Each round advances the paused main looper by 50 ms,
     * running tasks due in that window, then sleeps 10 ms so other threads can progress. It
     * returns quietly on timeout, and the assertion after each call catches that.
     */
    private fun runMainUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @Test
    fun installsAnIconAsAPinnedShortcut() {
        val png = File(app.cacheDir, "icon.png")
        // A real 8x8 PNG file, so the icon's file URI points to a decodable image.
        png.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val target = ActivityInfo().apply {
            packageName = "com.example.clock"
            name = "com.example.clock.MainActivity"
        }
        val icon = Icon("clock", png.toURI().toString(), "com.example.clock", AppInfo("Clock", target), true)
        // The id is derived from the package, app name and icon url, and the test expects the view
        // model to pin the shortcut under this same id.
        val id = ShortcutManager.getShortcutId("com.example.clock", "Clock", icon.url)
        val viewModel = IconInstallViewModel(app)
        var installed: List<Icon>? = null
        // Dispatchers.Main posts to the main looper, so collection only advances while
        // runMainUntil runs that looper.
        val collector = CoroutineScope(Dispatchers.Main).launch { viewModel.installSuccess.collect { installed = it } }

        viewModel.installShortcut(app, icon)
        runMainUntil { ShortcutManager.isShortcutInstalled(app, id) }
        assertTrue(ShortcutManager.isShortcutInstalled(app, id))

        // The user comes back from the launcher's pin dialog.
        viewModel.onPause()
        viewModel.onResume(app)
        runMainUntil { installed != null }
        // Cancelling stops the collector from outliving the test.
        collector.cancel()

        assertEquals(listOf(icon), installed)
        assertEquals(app.getString(R.string.shortcut_success), ShadowToast.getTextOfLatestToast())
    }
}
