/*
 * Opens SettingsActivity, whose default container holds SettingsAdvancedFragment, and checks two
 * preferences. The long-press delay is picked in SeekBarPreference's AlertDialog and must come
 * back both in the summary and from r25.f<r35>(o25.SERVICE_SETTING).s(). The auto-correction
 * threshold must switch next-word prediction on and off, while PRE_AUTO_CORRECT_STATUS keeps the
 * last non-zero mode.
 */
package com.bralerix.ui.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import com.bralerix.preference.SeekBarPreference
import com.bralerix.ui.SettingsActivity
import com.chartboost.heliumsdk.impl.o25
import com.chartboost.heliumsdk.impl.r25
import com.chartboost.heliumsdk.impl.r35
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsAdvancedFragmentTest {

    private fun open(): SettingsAdvancedFragment {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // With no fragment extra in the intent, the container must hold the advanced fragment.
        return activity.supportFragmentManager.findFragmentById(R.id.settingsContainer) as SettingsAdvancedFragment
    }

    @Test
    fun longPressDelayPickedOnTheSeekBarReachesTheSettingsService() {
        val fragment = open()
        val pref = fragment.findPreference<SeekBarPreference>("pref_key_longpress_timeout")!!

        pref.show(fragment)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The dialog content is a LinearLayout whose second child is the SeekBar.
        val seekBar = (shadowOf(dialog).view as LinearLayout).getChildAt(1) as SeekBar
        // Progress 400 must read back as 500 in both places below, so the stored delay is offset
        // from the raw progress, here by 100.
        seekBar.progress = 400
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Work posted by the positive click runs before the service is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(500, r25.f<r35>(o25.SERVICE_SETTING).s())
        assertEquals("500 ms", pref.summary.toString())
    }

    @Test
    fun autoCorrectionOffTurnsNextWordPredictionOffAndKeepsTheLastMode() {
        val fragment = open()
        val threshold = fragment.findPreference<ListPreference>("auto_correction_threshold")!!
        val prediction = fragment.findPreference<CheckBoxPreference>("next_word_prediction")!!
        val prefs = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())

        // A non-zero threshold must leave prediction enabled and be saved under
        // PRE_AUTO_CORRECT_STATUS.
        threshold.value = "2"
        assertTrue(prediction.isEnabled)
        assertEquals("2", prefs.getString(SettingsAdvancedFragment.PRE_AUTO_CORRECT_STATUS, null))

        // Zero turns prediction off, and the saved status still reads "2", not "0".
        threshold.value = "0"
        assertFalse(prediction.isEnabled)
        assertEquals("2", prefs.getString(SettingsAdvancedFragment.PRE_AUTO_CORRECT_STATUS, null))
    }
}
