/*
 * Drives the unlock bottom sheet through its host contract. Host implements i16 and stores the lr4
 * listener passed to setResourceListener. The test shows the sheet, idles the main looper, and
 * then feeds that listener a progress value and a download event. It checks that the sheet then
 * shows the host's unlocked title and a visible Apply button. Clicking that button must reach the
 * host's applyResource. The listener is only read after the looper has idled, because the test
 * expects it to be set by then.
 */
package com.bralerix.app.main.keyboard.unlock

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chartboost.heliumsdk.impl.i16
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.lr4
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UnlockBottomSheetFragmentTest {
    /**
     * Serves as both the activity the sheet is shown in and the i16 host the sheet talks to. Each
     * override returns a fixed value or records the call so the test can inspect it.
     */
    class Host : FragmentActivity(), i16 {
        /**
         * Holds whatever the sheet registers. The test calls onProgress and onDownloaded on it
         * directly instead of running a real download.
         */
        var listener: lr4? = null
        /**
         * Becomes true only when applyResource is called, which is the assertion at the end of the
         * test.
         */
        var applied = false

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that the Material widgets in the sheet can
            // resolve their theme attributes when inflated.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }

        override fun setResourceListener(listener: lr4?) {
            this.listener = listener
        }

        override fun unlockResource() {}
        override fun applyResource() {
            applied = true
        }

        override fun getUnlockedTitle(): String = "Unlocked"
        override fun getResourcePage(): FragmentActivity = this
        /**
         * These are anonymous subclasses of k71 and iw1, built with the fixed strings shown.
         */
        override fun getEmbeddedAd(): k71 = object : k71("unlock_sheet_test_native") {}
        override fun getUnlockAd(): iw1 = object : iw1("unlock_sheet_test_reward") {}
    }

    @Test
    fun aDownloadEndsWithTheApplyButtonThatAppliesTheResource() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val sheet = UnlockBottomSheetFragment.newBuilder(1).build(host)
        UnlockBottomSheetFragment.showDialog(sheet, host.supportFragmentManager)
        // Idling runs the pending fragment transaction, so the sheet has a view and the listener
        // field is filled before the next lines use them.
        shadowOf(Looper.getMainLooper()).idle()

        // Progress 50 comes before onDownloaded, so the sheet goes through a progress state before
        // it reaches its finished state.
        host.listener!!.onProgress(50)
        host.listener!!.onDownloaded()
        val apply = sheet.requireView().findViewById<View>(R.id.btnApply)!!
        assertEquals(View.VISIBLE, apply.visibility)
        // The title shown comes from the host's getUnlockedTitle.
        assertEquals("Unlocked", sheet.requireView().findViewById<TextView>(R.id.tvUnlockTitle)!!.text.toString())

        apply.performClick()
        // The click's effects may be posted to the main looper, so the looper is idled before the
        // applied flag is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.applied)
    }
}
