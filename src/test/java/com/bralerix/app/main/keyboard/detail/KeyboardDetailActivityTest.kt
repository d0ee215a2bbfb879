/*
 * Drives KeyboardDetailActivity for three themes served by a local ContentServer: a free one
 * through download and apply, a locked one through the rewarded-ad unlock, and one whose download
 * fails. Each test gets a fresh server on app.backend_url, and open builds the activity from
 * createIntent with "test" and the theme key. Buttons are read through the activity's view binding
 * and waited on with await, since they change after network results.
 */
package com.bralerix.app.main.keyboard.detail

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.ui.await
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.chartboost.heliumsdk.impl.AdManager
import com.chartboost.heliumsdk.impl.ke
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyboardDetailActivityTest {
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(0)
        System.setProperty("app.backend_url", server.url())
        ke.b().e(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("app.backend_url")
    }

    private fun open(themeKey: String): KeyboardDetailActivity {
        val intent = KeyboardDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "test", themeKey)
        return Robolectric.buildActivity(KeyboardDetailActivity::class.java, intent).setup().get()
    }

    /** A free theme shows its author, downloads with progress, then Apply opens the try-out keyboard with it and closes the page. */
    @Test
    fun freeThemeDownloadsThenAppliesInTheTryoutKeyboard() {
        val activity = open("kb_blue")
        // Download shows only after the theme has loaded, so the author is checked after waiting
        // for it.
        await { activity.binding.btnThemeDownload.takeIf { it.isVisible } }
        assertEquals("Mia", activity.binding.tvAuthor.text.toString())
        // The avatar counts as loaded once the ImageView holds a BitmapDrawable.
        await { activity.binding.imgThemeAvatar.drawable as? BitmapDrawable }
        activity.binding.btnThemeDownload.performClick()
        // The progress bar shows right after the click, before the download ends.
        assertTrue(activity.binding.progressBar.root.isVisible)

        await { activity.binding.btnThemeApply.takeIf { it.isVisible } }.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TryoutKeyboardActivity::class.java.name, next.component!!.className)
        assertEquals("kb_blue", next.getStringExtra(TryoutKeyboardActivity.PACKAGE_NAME))
        // Applying also finishes the detail page.
        assertTrue(activity.isFinishing)
    }

    /** A locked theme offers only Unlock; the rewarded ad in the unlock sheet unlocks it for download. */
    @Test
    fun lockedThemeIsUnlockedByTheRewardedAd() {
        var adsReady = false
        // The listener is added before start so the completion cannot be missed; adsReady is set
        // from it.
        AdManager.addInitCompleteListener { adsReady = true }
        AdManager.start(RuntimeEnvironment.getApplication())
        await { adsReady.takeIf { it } }
        val activity = open("kb_red")
        await { activity.binding.btnThemeUnlock.takeIf { it.isVisible } }.performClick()
        // Idling the main looper runs the posted work behind the Unlock click before the checks
        // below.
        shadowOf(Looper.getMainLooper()).idle()
        // While the theme is locked, Download stays hidden.
        assertTrue(!activity.binding.btnThemeDownload.isVisible)

        // The sheet is found by its tag UnlockSheetFragment.
        val sheet = activity.supportFragmentManager.findFragmentByTag("UnlockSheetFragment") as UnlockBottomSheetFragment
        sheet.requireView().findViewById<View>(R.id.btnUnlockAd)!!.performClick()
        // The ad shows as another showing dialog, distinct from the sheet's own; after it is
        // dismissed, Download must appear and Unlock hide.
        await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== sheet.dialog } }.dismiss()
        await { activity.binding.btnThemeDownload.takeIf { it.isVisible } }
        assertTrue(!activity.binding.btnThemeUnlock.isVisible)
    }

    /** A download that fails after it started brings Download back in place of the progress bar. */
    @Test
    fun failedDownloadBringsTheDownloadButtonBack() {
        val activity = open("kb_green")
        await { activity.binding.btnThemeDownload.takeIf { it.isVisible } }
        // Stopping the server after the page loaded but before the click makes the download fail
        // after it has begun.
        server.stop()
        activity.binding.btnThemeDownload.performClick()
        assertTrue(activity.binding.progressBar.root.isVisible)

        // After the failure Download returns and the progress bar hides.
        await { activity.binding.btnThemeDownload.takeIf { it.isVisible } }
        assertTrue(!activity.binding.progressBar.root.isVisible)
    }
}
