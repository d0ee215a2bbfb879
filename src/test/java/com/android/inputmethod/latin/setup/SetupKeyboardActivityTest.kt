/*
 * Drives SetupKeyboardActivity under Robolectric through its bottom setup sheets. It launches the
 * activity with an extras bundle and taps rows on whichever BottomSetUpDialogFragment is showing.
 * Between taps it changes system state by hand. The order matters: the keyboard is enabled in the
 * shadow InputMethodManager before step 2 is tapped, and made the default input method before the
 * focus change that precedes the OK tap.
 */
package com.android.inputmethod.latin.setup

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import com.android.inputmethod.latin.LatinIME
import com.bralerix.ui.dialog.setup.BottomSetUpDialogFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SetupKeyboardActivityTest {

    /** Step 1's sheet opens the keyboard settings, step 2's the picker; the success sheet ends the setup with the caller's extras. */
    @Test
    fun setupGoesThroughTheStepSheetsAndEndsOkOnTheSuccessSheet() {
        val app = RuntimeEnvironment.getApplication()
        // The "key_source" value is checked again at the end, in the result intent.
        val extras = Bundle().apply { putString("key_source", "hashtag") }
        val controller = Robolectric.buildActivity(
            SetupKeyboardActivity::class.java, SetupKeyboardActivity.newIntent(app, extras)
        ).setup()
        val activity = controller.get()
        // The fragment is looked up again on every call rather than kept, so a tap reaches the
        // sheet showing at that moment; if none is showing, the !! throws and the test fails.
        fun sheet(): View = activity.supportFragmentManager.findFragmentByTag(BottomSetUpDialogFragment.SHOW_TAG)!!.requireView()
        fun tap(id: Int) {
            sheet().findViewById<View>(id)!!.performClick()
            // Clicks can post work to the main looper, such as starting an activity or swapping
            // the sheet, and idling runs it before the next assertion.
            shadowOf(Looper.getMainLooper()).idle()
        }

        tap(R.id.llStep1)
        // Robolectric records started intents instead of launching them, so step 1 is checked by
        // the action of the recorded intent.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // Back from the settings without enabling it: no sheet comes up again by itself.
        activity.onWindowFocusChanged(true)
        assertNull(activity.supportFragmentManager.findFragmentByTag(BottomSetUpDialogFragment.SHOW_TAG))

        // The id of this InputMethodInfo is reused below as the default input method, so the
        // enabled keyboard and the default keyboard are the same one.
        val keyboard = InputMethodInfo(app.packageName, LatinIME::class.java.name, "keyboard", null)
        shadowOf(app.getSystemService(InputMethodManager::class.java)).setEnabledInputMethodInfoList(listOf(keyboard))
        // A pause and resume cycle acts as the return from system settings, now with the keyboard
        // enabled.
        controller.pause().resume()
        tap(R.id.llStep2)
        // Step 2 alone must not end the setup.
        assertFalse(activity.isFinishing)

        // Writes the default input method the way the system picker would, before focus returns to
        // the activity.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.id)
        activity.onWindowFocusChanged(true)
        tap(R.id.tvOK)

        // The OK tap finishes the activity with RESULT_OK, and the result intent carries the
        // extras it was started with.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("hashtag", shadowOf(activity).resultIntent.getStringExtra("key_source"))
    }
}
