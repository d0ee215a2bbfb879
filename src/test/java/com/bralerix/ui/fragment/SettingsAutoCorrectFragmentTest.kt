/*
 * Opens SettingsActivity on SettingsAutoCorrectFragment and checks that one tap on its
 * auto-correct checkbox writes false to the default shared preferences.
 */
package com.bralerix.ui.fragment

import android.content.Intent
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceManager
import com.bralerix.ui.SettingsActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsAutoCorrectFragmentTest {

    @Test
    fun turningAutoCorrectionOffIsStored() {
        // The :android:show_fragment extra names the fragment class that the activity puts in
        // settingsContainer in place of its default.
        val intent = Intent().putExtra(":android:show_fragment", SettingsAutoCorrectFragment::class.java.name)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.settingsContainer) as SettingsAutoCorrectFragment
        val pref = fragment.findPreference<CheckBoxPreference>("pref_auto_correct_settings")!!

        // The test relies on the box starting checked, so that one click turns it off.
        pref.performClick()

        // The default is true, so a missing key fails the check and only a written false passes.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_auto_correct_settings", true))
    }
}
