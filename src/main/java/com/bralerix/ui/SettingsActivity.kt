/*
 * Hosts one settings fragment under a title bar with a back button, instantiating the fragment
 * class named by the extra on a first start. Other methods switch the title between the settings
 * and advanced titles, send a local keyboard-refresh broadcast, and answer m14's onClick by
 * opening the system subtype settings.
 */
package com.bralerix.ui

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.chartboost.heliumsdk.impl.m14
import com.synovik.inputmethod.databinding.ActivitySettingsBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Keyboard settings: shows the page named by ":android:show_fragment" (advanced settings by default). */
class SettingsActivity : AppCompatActivity(), m14 {

    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back goes through the dispatcher, so any registered back callbacks run before the
        // default handling.
        binding.imgBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        resumeTitle()
        // On recreation the fragment manager restores the fragment itself; replacing again would
        // add a fresh one.
        if (savedInstanceState == null) {
            val name = intent.getStringExtra(EXTRA_SHOW_FRAGMENT) ?: ADVANCED_SETTINGS
            // The name must be a Fragment class; an unknown name makes instantiate throw.
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            supportFragmentManager.beginTransaction().replace(R.id.settingsContainer, fragment).commit()
        }
    }

    fun resumeTitle() {
        binding.tvTitle.setText(R.string.settings_title)
    }

    fun enableAdvancedTitle() {
        binding.tvTitle.setText(R.string.settings_advanced_title)
    }

    /** Tells the keyboard to reload its settings. */
    fun refreshKeyboard() {
        // Only receivers registered with LocalBroadcastManager in this process for
        // "action_refresh_keyboard" get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_refresh_keyboard"))
    }

    /** A language row opens the system's keyboard language settings. */
    override fun onClick(fragment: PreferenceFragmentCompat, preference: Preference): Boolean {
        // The preference is not checked, so every click reported here opens the same screen; true
        // marks it handled.
        startActivity(Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS))
        return true
    }

    companion object {
        private const val EXTRA_SHOW_FRAGMENT = ":android:show_fragment"
        private const val ADVANCED_SETTINGS = "com.bralerix.ui.fragment.SettingsAdvancedFragment"
    }
}
