package com.android.inputmethod.latin.setup

import android.app.Activity
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import com.android.inputmethod.latin.LatinIME
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SetupKeyboardActivityTest {

    @Test
    fun setupLeadsToTheSettingsAndEndsOkOnceTheKeyboardIsChosen() {
        val app = RuntimeEnvironment.getApplication()
        val extras = Bundle().apply { putString("key_source", "hashtag") }
        val activity = Robolectric.buildActivity(
            SetupKeyboardActivity::class.java, SetupKeyboardActivity.newIntent(app, extras)
        ).setup().get()
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.btnSetup)!!.performClick()
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        val keyboard = InputMethodInfo(app.packageName, LatinIME::class.java.name, "keyboard", null)
        shadowOf(app.getSystemService(InputMethodManager::class.java)).setEnabledInputMethodInfoList(listOf(keyboard))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.id)
        activity.onWindowFocusChanged(true)

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("hashtag", shadowOf(activity).resultIntent.getStringExtra("key_source"))
    }
}
