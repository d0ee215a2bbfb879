/*
 * Checks that StickerMakerGuideDialogFragment shows as a dialog that can't be cancelled and
 * records "shown" in the sticker_maker_guide preferences. Its action button must close the dialog
 * and start an ACTION_VIEW intent whose query holds the sticker maker's id and a referrer.
 */
package com.bralerix.ui.dialog

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StickerMakerGuideDialogFragmentTest {

    @Test
    fun theActionClosesTheGuideAndOpensTheStoreWithTheReferrer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val guide = StickerMakerGuideDialogFragment()
        guide.show(activity.supportFragmentManager, "guide")
        // show() commits a fragment transaction, so the looper is drained before the dialog
        // exists.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shadowOf(guide.dialog!!).isCancelable)
        // The flag is already set when the dialog appears, before any button is pressed.
        assertTrue(activity.getSharedPreferences("sticker_maker_guide", 0).getBoolean("shown", false))

        guide.dialog!!.findViewById<View>(R.id.tv_sticker_maker_disersion_action)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(guide.isAdded)
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.image.fun.stickers.create.maker", intent.data!!.getQueryParameter("id"))
        // Only the referrer's prefix is fixed, so any suffix after keyboard_to_sticker_popup
        // passes.
        assertTrue(intent.data!!.getQueryParameter("referrer")!!.startsWith("keyboard_to_sticker_popup"))
    }
}
