/*
 * An advanced keyboard settings screen built from a preference XML, which keeps its rows in step
 * with a shared settings object fetched through r25.f(o25.SERVICE_SETTING). onActivityCreated
 * looks up the rows, hides or configures some of them from resource checks, and gives three
 * seek-bar rows value proxies that load, save, format and preview their values. It also registers
 * the fragment as a listener on the preference manager's shared preferences, and onDestroy removes
 * it. Each change is logged for some keys and passed to the settings object, then reported to
 * BackupManager. After that the auto-correction state, summaries and enabled states are worked out
 * again, and the host SettingsActivity is asked to refresh the keyboard. onResume repeats the
 * consistency and summary steps.
 */
package com.bralerix.ui.fragment;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.chartboost.heliumsdk.impl.jt5;
import com.chartboost.heliumsdk.impl.jz2;
import com.chartboost.heliumsdk.impl.ke;
import com.chartboost.heliumsdk.impl.kg;
import com.chartboost.heliumsdk.impl.kz5;
import com.chartboost.heliumsdk.impl.lt;
import com.chartboost.heliumsdk.impl.ni5;
import com.chartboost.heliumsdk.impl.o25;
import com.chartboost.heliumsdk.impl.r25;
import com.chartboost.heliumsdk.impl.r35;
import com.chartboost.heliumsdk.impl.r55;
import com.bralerix.app.dialog.GeneralDialogFragment;
import com.bralerix.event.app.EventTracker;
import com.bralerix.preference.CustomListDialogFragment;
import com.bralerix.preference.SeekBarPreference;
import com.bralerix.ui.SettingsActivity;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class SettingsAdvancedFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Key in the default shared preferences that keeps the last auto-correction threshold mode
     * other than "off". Only ensureConsistencyOfAutoCorrectionSettings writes it.
     */
    public static final String PRE_AUTO_CORRECT_STATUS = "previous_auto_correct_status";
    /**
     * These four rows are looked up in onActivityCreated. onResume and onSharedPreferenceChanged
     * dereference them without null checks, so they rely on that lookup having run first.
     */
    private ListPreference mShowCorrectionSuggestionsPreference;
    private ListPreference mKeyPreviewPopupDismissDelay;
    private ListPreference mAutoCorrectionThresholdPreference;
    private CheckBoxPreference mBigramPrediction;

    public static SettingsAdvancedFragment newInstance() {
        SettingsAdvancedFragment fragment = new SettingsAdvancedFragment();
        return fragment;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.prefs_advanced_compat);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both calls run before any preference lookup, and their results are not used here.
        ni5.g(getContext());
        kg.h().j();
        final Resources res = getResources();
        final SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        // Once registered, writes made by the later setup steps can already reach
        // onSharedPreferenceChanged. One example is the setValue call on the dismiss-delay row
        // when it has no stored value.
        prefs.registerOnSharedPreferenceChangeListener(this);
        mShowCorrectionSuggestionsPreference = (ListPreference)
                findPreference("show_suggestions_setting");
        mKeyPreviewPopupDismissDelay = (ListPreference)
                findPreference("pref_key_preview_popup_dismiss_delay");
        mAutoCorrectionThresholdPreference = (ListPreference)
                findPreference("auto_correction_threshold");
        mBigramPrediction = (CheckBoxPreference)findPreference("next_word_prediction");
        // These casts assume the keys exist in prefs_advanced_compat. A missing key makes the
        // setSummary or setOnPreferenceClickListener call on the next line throw.
        final PreferenceScreen textCorrectionScreen = (PreferenceScreen)
                findPreference("pref_clear_typing_data");
        textCorrectionScreen.setSummary(
                getString(R.string.pref_clear_typing_data_content,
                        getString(R.string.english_ime_name_short)));
        textCorrectionScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showClearTypingDataDialog();
                return true;
            }
        });
        final CheckBoxPreference sharePreference = (CheckBoxPreference) findPreference("pref_key_share");
        sharePreference.setSummary(getString(R.string.pref_key_share, getString(R.string.english_ime_name_short)));
        sharePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });
        // The vibration duration row is hidden when kg.h().i() is false. Its enabled state is
        // still set later through setPreferenceEnabled, which has no effect on how a hidden row is
        // shown.
        if (!kg.h().i()) {
            final Preference vibrationDurationSettings = findPreference(
                    "pref_vibration_duration_settings");
            vibrationDurationSettings.setVisible(false);
        }
        // When r35.F0(res) is false, the dismiss-delay row is hidden and its entries stay as the
        // XML defines them. Otherwise it gets exactly two choices: "0" for no delay, and the
        // configured linger timeout as a string. For example, a timeout of 100 gives the values
        // {"0", "100"}.
        if (!r35.F0(res)) {
            mKeyPreviewPopupDismissDelay.setVisible(false);
        } else {
            final String currentDelay = Integer.toString(
                    res.getInteger(R.integer.config_key_preview_linger_timeout));
            mKeyPreviewPopupDismissDelay.setEntries(new String[]{
                    res.getString(R.string.key_preview_popup_dismiss_no_delay),
                    res.getString(R.string.key_preview_popup_dismiss_default_delay)});
            mKeyPreviewPopupDismissDelay.setEntryValues(new String[]{"0", currentDelay});

            // The default is used only when no value is stored yet. It is "0" only when lt.U is
            // true and r55.c reports the no-delay flag for this context. Otherwise it is the
            // configured timeout.
            final boolean pref_no_delay = lt.U.booleanValue() &&
                    r55.c(getContext(), "pref_key_preview_popup_dismiss_no_delay");
            final String defaultDelay = pref_no_delay ? "0" : currentDelay;
            if (mKeyPreviewPopupDismissDelay.getValue() == null) {
                mKeyPreviewPopupDismissDelay.setValue(defaultDelay);
            }
            // r35.J0 decides the enabled state here. The same call runs again in
            // onSharedPreferenceChanged whenever "popup_on" changes.
            mKeyPreviewPopupDismissDelay.setEnabled(
                    r35.J0(prefs, res));
        }
        if (!r35.E0(res)) {
            final Preference preference = findPreference("gesture_typing_settings");
            preference.setVisible(false);
        }
        // The proxies are installed before the enabled states are refreshed. notifyDataSetChanged
        // then redraws the list so that the changes to visibility, summary and entries show up.
        setupKeyLongpressTimeoutSettings(prefs, res);
        setupKeypressVibrationDurationSettings(prefs, res);
        setupKeypressSoundVolumeSettings(prefs, res);
        refreshEnableStateOfKeyPressedSoundAndVibrationSettings(prefs, res);
        getListView().getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // This matches the registration in onActivityCreated, so no callback reaches a destroyed
        // fragment.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        final Activity activity = getActivity();
        // This restores the host's title set by enableAdvancedTitle in onViewCreated. It is
        // skipped while the activity is finishing.
        if (activity instanceof SettingsActivity && !activity.isFinishing()) {
            ((SettingsActivity)activity).resumeTitle();
        }
        super.onDestroyView();
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Seek-bar rows show their own dialog. List rows open CustomListDialogFragment, keyed by
        // the preference key, with this fragment as its target. It is shown under the tag androidx
        // uses for its own preference dialogs. Every other type falls back to the default dialog.
        if (preference instanceof SeekBarPreference) {
            ((SeekBarPreference) preference).show(this);
        } else if (preference instanceof ListPreference) {
            CustomListDialogFragment dialog = CustomListDialogFragment.Companion.newInstance(preference.getKey());
            dialog.setTargetFragment(this, 0);
            final FragmentManager fm = getParentFragmentManager();
            dialog.show(fm, "androidx.preference.PreferenceFragment.DIALOG");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    /**
     * The threshold mode is read through r35.e, with the "modest" index string as the fallback,
     * and written into the list row. Next-word prediction is then enabled unless the mode equals
     * the "off" index string. The mode is saved under PRE_AUTO_CORRECT_STATUS only when it differs
     * from the stored one and is not "off". For example, with "modest" stored, switching to "off"
     * leaves "modest" in place, so the last active mode is kept.
     */
    private void ensureConsistencyOfAutoCorrectionSettings() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ke.b().a());
        final String autoCorrectionThresholdMode = r35.e(prefs, ke.b().a().getString(R.string.auto_correction_threshold_mode_index_modest));
        // setValue persists the mode, so it can start another onSharedPreferenceChanged pass. That
        // pass writes the same value again.
        mAutoCorrectionThresholdPreference.setValue(autoCorrectionThresholdMode);
        final String autoCorrectionOff = ke.b().a().getResources().getString(R.string.auto_correction_threshold_mode_index_off);
        final String modestPref = mAutoCorrectionThresholdPreference.getValue();
        mBigramPrediction.setEnabled(!modestPref.equals(autoCorrectionOff));
        final String autoCorrectionPref = ke.b().a().getResources().getString(R.string.auto_correction_threshold_mode_index_modest);
        final String preState = PreferenceManager.getDefaultSharedPreferences(ke.b().a())
                .getString(PRE_AUTO_CORRECT_STATUS, autoCorrectionPref);
        if (!preState.equals(autoCorrectionThresholdMode) && !autoCorrectionOff.equals(autoCorrectionThresholdMode)) {
            PreferenceManager.getDefaultSharedPreferences(getContext())
                    .edit().putString(PRE_AUTO_CORRECT_STATUS, autoCorrectionThresholdMode).apply();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A "settings/show/page" event is logged each time the screen resumes, not just the first
        // time.
        EventTracker.logEvent(ke.b().a(), "settings", "show", "page");
        mAutoCorrectionThresholdPreference.setVisible(true);
        ensureConsistencyOfAutoCorrectionSettings();
        updateShowCorrectionSuggestionsSummary();
        updateKeyPreviewPopupDelaySummary();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Two kinds of change are ignored: the key "PREF_SHARE_FILE_NAME", and keys that are no
        // longer in the map after a removal. Without this check, the toString call below would
        // fail on a removed key.
        if (key.equals("PREF_SHARE_FILE_NAME") ||
                sharedPreferences.getAll().get(key) == null) {
            return;
        }
        final r35 deviceSettings =
                (r35) r25.f(o25.SERVICE_SETTING);
        // Boolean values become "on" or "off" for logging, and isOn carries the flag. Any other
        // value keeps its string form and leaves isOn false.
        String value = sharedPreferences.getAll().get(key).toString();
        boolean isOn = false;
        if (value.equals("true")) {
            value = "on";
            isOn = true;
        } else if (value.equals("false")) {
            value = "off";
            isOn = false;
        }
        try {
            // Keys on this exclusion list skip the logging and forwarding block. Only the six
            // listed keys reach the settings object's setters, and only "gesture_input" and
            // "pref_key_block_potentially_offensive" are logged. Any exception is printed and
            // swallowed, so the backup and refresh steps below still run.
            if (!key.equals("pref_keyboard_layout") && !key.equals("emoji_recent_keys")
                    && !key.startsWith("pref_keyboard_font")
                    && !key.equals("pref_apktheme_package_name")
                    && !key.equals("last_user_dictionary_write_time")) {
                switch (key) {
                    case "gesture_input":
                        EventTracker.logItemEvent(getActivity(), "settings_adv_settings",
                                "gesture_input", "item", "n", value);
                        deviceSettings.v1(isOn);
                        break;
                    case "pref_key_block_potentially_offensive":
                        EventTracker.logItemEvent(getActivity(), "settings_adv_settings",
                                "pref_key_block_potentially_offensive", "item", "n", value);
                        deviceSettings.p1(isOn);
                        break;
                    case "pref_gesture_preview_trail":
                        deviceSettings.w1(isOn);
                        break;
                    case "next_word_prediction":
                        deviceSettings.o1(isOn);
                        break;
                    case "pref_sliding_key_input_preview":
                        deviceSettings.H1(isOn);
                        break;
                    case "pref_key_use_double_space_period":
                        deviceSettings.r1(isOn);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every change that gets past the early return tells BackupManager that backup data
        // changed, whatever the key.
        final BackupManager b = new BackupManager(ke.b().a());
        b.dataChanged();
        final Resources res = ke.b().a().getResources();
        // These side effects run for their keys even when the key is on the exclusion list above.
        switch (key) {
            case "auto_correction_threshold":
            case "pref_auto_correct_settings":
                deviceSettings.i1();
                break;
            case "pref_emoji_key":
                jz2.a();
                break;
            case "keyboard_size_setting":
                deviceSettings.G1(true);
                break;
            case "popup_on":
                setPreferenceEnabled("pref_key_preview_popup_dismiss_delay",
                        r35.J0(sharedPreferences, res));
                break;
        }
        // The derived state is rebuilt after every change, because one key can affect rows other
        // than its own. For example, the threshold mode controls whether next-word prediction is
        // enabled.
        ensureConsistencyOfAutoCorrectionSettings();
        updateShowCorrectionSuggestionsSummary();
        updateKeyPreviewPopupDelaySummary();
        // The passed-in prefs and resources are handed on, but the enabled states come from the
        // settings object.
        refreshEnableStateOfKeyPressedSoundAndVibrationSettings(sharedPreferences, ke.b().a().getResources());
        // The host activity redraws the keyboard only when it is a SettingsActivity.
        final FragmentActivity activity = getActivity();
        if (activity instanceof SettingsActivity) {
            ((SettingsActivity) activity).refreshKeyboard();
        }
    }

    /**
     * The vibration duration row follows deviceSettings.m0(), and the keypress volume row follows
     * deviceSettings.d0().
     */
    private void refreshEnableStateOfKeyPressedSoundAndVibrationSettings(
            final SharedPreferences prefs, final Resources res) {
        final r35 deviceSettings =
                (r35) r25.f(o25.SERVICE_SETTING);
        setPreferenceEnabled("pref_vibration_duration_settings",
                deviceSettings.m0());
        setPreferenceEnabled("pref_keypress_sound_volume",
                deviceSettings.d0());
    }

    /**
     * A key that is not on this screen is ignored without error.
     */
    private void setPreferenceEnabled(final String key, final boolean enabled) {
        final Preference pref = findPreference(key);
        if (pref != null) {
            pref.setEnabled(enabled);
        }
    }

    /**
     * The long-press timeout is loaded from deviceSettings.s(). A save writes the preference and
     * passes the value to deviceSettings.x1. A removal clears the key and calls deviceSettings.j1.
     * The settings object is fetched once, when the proxy is created.
     */
    private void setupKeyLongpressTimeoutSettings(
            final SharedPreferences prefs, final Resources res) {
        final SeekBarPreference pref = (SeekBarPreference)findPreference(
                "pref_key_longpress_timeout");
        if (pref == null) {
            return;
        }
        pref.setValueProxy(new SeekBarPreference.ValueProxy() {
            private final r35 deviceSettings =
                    (r35)r25.f(o25.SERVICE_SETTING);
            @Override
            public int defaultValue(final String key) {
                return res.getInteger(R.integer.config_default_longpress_key_timeout);
            }

            @Override
            public int loadValue(final String key) {
                return deviceSettings.s();
            }

            @Override
            public void saveValue(final int value, final String key) {
                prefs.edit().putInt(key, value).apply();
                deviceSettings.x1(value);
            }

            @Override
            public void removeValue(final String key) {
                prefs.edit().remove(key).apply();
                deviceSettings.j1();
            }

            @Override
            public String formatValue(final int value) {
                // The value is shown with the milliseconds abbreviation. For example, 300 fills
                // the abbreviation string with "300". Dragging gives no preview.
                return res.getString(R.string.abbreviation_unit_milliseconds,
                        String.valueOf(value));
            }

            @Override
            public void previewValue(final int value) {
            }
        });
    }

    /**
     * The volume is stored as a float fraction, but the seek bar works in whole percent. Unlike
     * the timeout proxy, saving and removing here touch only the shared preferences.
     */
    private void setupKeypressSoundVolumeSettings(
            final SharedPreferences prefs, final Resources res) {
        final SeekBarPreference pref = (SeekBarPreference)findPreference(
                "pref_keypress_sound_volume");
        if (pref == null) {
            return;
        }
        // The AudioManager is obtained once, when the proxy is set up, so getActivity must be
        // non-null at this point.
        final AudioManager am = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        pref.setValueProxy(new SeekBarPreference.ValueProxy() {
            /** Converts an floating-point volume scaler to an integer percent. */
            private int toPercent(final float scale) {
                // The cast truncates instead of rounding. For example, 0.357f becomes 35, and 35
                // becomes 0.35f again.
                return (int)(scale * 100.0f);
            }

            /** Converts an integer percent to an floating-point volume scaler. */
            private float fromPercent(final int percent) {
                return percent / 100.0f;
            }

            @Override
            public int defaultValue(final String key) {
                return toPercent(r35.w0(res));
            }

            @Override
            public int loadValue(final String key) {
                final r35 deviceSettings =
                        (r35)r25.f(o25.SERVICE_SETTING);
                deviceSettings.u();
                return toPercent(deviceSettings.u());
            }

            @Override
            public void saveValue(final int value, final String key) {
                prefs.edit().putFloat(key, fromPercent(value)).apply();
            }

            @Override
            public void removeValue(final String key) {
                prefs.edit().remove(key).apply();
            }

            @Override
            public String formatValue(final int value) {
                // A negative value is shown as the system default label instead of a number.
                return value < 0 ? res.getString(R.string.settings_system_default)
                        : Integer.toString(value);
            }

            @Override
            public void previewValue(final int value) {
                // The standard keypress effect plays at the chosen volume. For example, 50 plays
                // it at 0.5f.
                am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, fromPercent(value));
            }
        });
    }

    /**
     * The default comes from r35.x0(res), and the current value from r35.N0(prefs, res). Save and
     * remove touch only the shared preferences. Values below zero are labelled as the system
     * default, and anything else is shown in milliseconds.
     */
    private void setupKeypressVibrationDurationSettings(
            final SharedPreferences prefs, final Resources res) {
        final SeekBarPreference pref = (SeekBarPreference)findPreference(
                "pref_vibration_duration_settings");
        if (pref == null) {
            return;
        }
        pref.setValueProxy(new SeekBarPreference.ValueProxy() {
            @Override
            public int defaultValue(final String key) {
                return r35.x0(res);
            }

            @Override
            public int loadValue(final String key) {
                return r35.N0(prefs, res);
            }

            @Override
            public void saveValue(final int value, final String key) {
                prefs.edit().putInt(key, value).apply();
            }

            @Override
            public void removeValue(final String key) {
                prefs.edit().remove(key).apply();
            }

            @Override
            public String formatValue(final int value) {
                return value < 0 ? res.getString(R.string.settings_system_default)
                        : res.getString(R.string.abbreviation_unit_milliseconds,
                        String.valueOf(value));
            }

            @Override
            public void previewValue(final int value) {
                // Each preview passes the current seek-bar value to kg.h().x.
                kg.h().x(value);
            }
        });
    }

    /**
     * The confirmation dialog cannot be dismissed by back press or by touching outside it.
     * Confirming records the event "data_clear_yes" through jt5 and passes the success string to
     * kz5.J. Both buttons return true. showAllowingStateLoss lets it appear even after the host's
     * state has been saved.
     */
    private void showClearTypingDataDialog() {
        GeneralDialogFragment dialog = GeneralDialogFragment.Companion.setContent(getString(R.string.dialog_clear_typing_data_content))
                .setNegativeText(getString(R.string.dialog_cancel))
                .setPositiveText(getString(R.string.action_ok))
                .setCanceledOnTouchOutside(false)
                .setPositiveClick(() -> {
                    jt5.c().e("data_clear".concat("_").concat("yes"), 2);
                    kz5.J(R.string.clear_data_success, 0);
                    return true;
                })
                .setNegativeClick(() -> true)
                .build();
        dialog.setCancelable(false);
        dialog.showAllowingStateLoss(getChildFragmentManager(), "confirm");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.primary_color));
        // A zero divider height removes the lines between rows.
        setDividerHeight(0);
        Activity activity = getActivity();
        // The advanced title set here is undone by resumeTitle in onDestroyView.
        if (activity instanceof SettingsActivity) {
            ((SettingsActivity) activity).enableAdvancedTitle();
        }
    }

    /**
     * The summary text comes from prefs_suggestion_visibilities, at the position of the current
     * value among the row's entry values. This relies on both arrays sharing the same order and on
     * the value being one of the entries. For example, a value at index 1 shows the array's item
     * 1.
     */
    private void updateShowCorrectionSuggestionsSummary() {
        final String[] suggestionsVisibilities = ke.b().a().getResources().getStringArray(
                R.array.prefs_suggestion_visibilities);
        mShowCorrectionSuggestionsPreference.setSummary(
                suggestionsVisibilities[mShowCorrectionSuggestionsPreference.findIndexOfValue(
                        mShowCorrectionSuggestionsPreference.getValue())]);
    }

    private void updateKeyPreviewPopupDelaySummary() {
        final ListPreference lp = mKeyPreviewPopupDismissDelay;
        final CharSequence[] entries = lp.getEntries();
        // Updating is skipped when the row has no entries.
        if (entries != null && entries.length > 0) {
            final int entryIndex = lp.findIndexOfValue(lp.getValue());
            lp.setSummary(entries[entryIndex]);
        }
    }
}
