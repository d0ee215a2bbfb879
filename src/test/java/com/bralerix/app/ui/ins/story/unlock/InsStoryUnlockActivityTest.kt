/*
 * Drives the story unlock screen in Robolectric along two paths: without an unlock, Save opens the
 * bottom sheet and the picture is written only after the sheet's ad flow, while the second test,
 * after oh5.q(true), expects Save to write at once. Both tests open the screen through openStory
 * on a freshly written PNG and end in awaitSavedToAlbum. awaitSavedToAlbum checks the save
 * button's final text and the last insert recorded by the shadow content resolver. setUp runs
 * before each test, so every screen starts after ke.b().e has received that test's application.
 */
package com.bralerix.app.ui.ins.story.unlock

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.ui.await
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.chartboost.heliumsdk.impl.AdManager
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.oh5
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InsStoryUnlockActivityTest {
    /**
     * A getter, not a stored value, so each read asks Robolectric for the application of the test
     * now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Runs before every test so it gets this test's application rather than one left from an
        // earlier test.
        ke.b().e(app)
    }

    /**
     * Writes a 40x80 red PNG to the cache directory under a fixed name, overwriting any earlier
     * one, and opens the screen for its file URI; setup() takes the activity through create, start
     * and resume, so the returned controller holds a visible activity.
     */
    private fun openStory(): ActivityController<InsStoryUnlockActivity> {
        val story = File(app.cacheDir, "ins_story.png")
        story.outputStream().use {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return Robolectric.buildActivity(InsStoryUnlockActivity::class.java, InsStoryUnlockActivity.createIntent(app, Uri.fromFile(story))).setup()
    }

    /**
     * Waits for Save to show the saved label, then checks the button is disabled and the newest
     * insert went to external images under Pictures/ins_story with a name like story-12345.png;
     * story-.png or story-1.jpg would not match the pattern.
     */
    private fun awaitSavedToAlbum(activity: InsStoryUnlockActivity) {
        val save = activity.findViewById<TextView>(R.id.tvSave)!!
        await { save.takeIf { it.text.toString() == activity.getString(R.string.ins_story_saved) } }
        assertTrue(!save.isEnabled)
        // last() takes the newest insert, so earlier inserts in the same test don't count; it
        // throws if nothing was inserted.
        val insert = shadowOf(app.contentResolver).insertStatements.last()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertTrue(insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches(Regex("story-\\d+\\.png")))
        assertEquals("Pictures/ins_story", insert.contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
    }

    /** A made story is locked for a non-VIP user; a rewarded ad unlocks it and the sheet's save writes it to the album. */
    @Test
    fun lockedStoryUnlocksByRewardedAdAndSavesToAlbum() {
        var adsReady = false
        // The listener is added before start so an init that completes during start is not missed;
        // takeIf turns false into null while waiting.
        AdManager.addInitCompleteListener { adsReady = true }
        AdManager.start(app)
        await { adsReady.takeIf { it } }
        val controller = openStory()
        val activity = controller.get()
        val save = activity.findViewById<TextView>(R.id.tvSave)!!
        // Before any unlock, Save shows the unlock label, not the save label.
        assertEquals(activity.getString(R.string.keyboards_unlock), save.text.toString())

        save.performClick()
        // Waiting on the sheet's view covers the time before the fragment is added and its view
        // created.
        val sheet = await { activity.supportFragmentManager.fragments.filterIsInstance<UnlockBottomSheetFragment>().firstOrNull()?.view }
        // The sheet shows both ways to unlock; VIP opens the subscribe page.
        assertTrue(sheet.findViewById<View>(R.id.btnUnlockAd)!!.isShown)
        val vip = sheet.findViewById<View>(R.id.llUnlockVip)!!
        assertTrue(vip.isShown)
        // Clicking VIP starts SubscribeActivity; the test keeps using the same sheet view
        // afterwards.
        vip.performClick()
        assertEquals(SubscribeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The dialog showing now is remembered so the wait below accepts only a dialog the ad
        // click opened; !== compares identity.
        val before = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.btnUnlockAd)!!.performClick()
        // Once that new dialog is showing it is dismissed, and the sheet's apply button is then
        // awaited until visible with the save label.
        await { ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing } }.dismiss()
        val apply = await { sheet.findViewById<TextView>(R.id.btnApply)!!.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(activity.getString(R.string.ins_story_save), apply.text.toString())
        // Coming back to the page keeps the ad's unlock.
        controller.pause().resume()
        assertEquals(activity.getString(R.string.ins_story_save), save.text.toString())
        // Apply on the sheet, not tvSave, starts the write that awaitSavedToAlbum checks.
        apply.performClick()

        awaitSavedToAlbum(activity)
    }

    /** A VIP user's story needs no unlock: Save writes it to the album at once. */
    @Test
    fun vipSavesWithoutUnlock() {
        // Called before the screen opens; with it in place, a click on Save must add no
        // UnlockBottomSheetFragment and must still end in the album write.
        oh5.q(true)
        val activity = openStory().get()
        activity.findViewById<View>(R.id.tvSave)!!.performClick()
        // Checked right after the click, against every fragment in the activity's fragment
        // manager.
        assertTrue(activity.supportFragmentManager.fragments.none { it is UnlockBottomSheetFragment })
        awaitSavedToAlbum(activity)
    }
}
