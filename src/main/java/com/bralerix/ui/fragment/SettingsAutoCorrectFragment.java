/*
 * An auto-correction settings screen that inflates a preference XML and then, once the activity
 * exists, adds one clickable row for each subtype from SubtypeManager, titled with that subtype's
 * k() value. Every added row forwards its click, with this fragment and the clicked preference, to
 * the host, which must implement m14. The host reference is held only between onAttach and
 * onDetach.
 */
package com.bralerix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.chartboost.heliumsdk.impl.ki5;
import com.chartboost.heliumsdk.impl.m14;
import com.bralerix.subtype.SubtypeManager;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class SettingsAutoCorrectFragment extends PreferenceFragmentCompat {
    /**
     * This is the host activity, set in onAttach and cleared in onDetach.
     */
    private m14 mListener;

    public static SettingsAutoCorrectFragment newInstance() {
        SettingsAutoCorrectFragment fragment = new SettingsAutoCorrectFragment();
        return fragment;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.prefs_auto_correct_settings);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SubtypeManager subtypeManager = SubtypeManager.getInstance();
        // No rows are added when the manager or its subtype list is null.
        if (subtypeManager == null ||
                subtypeManager.getSubtypes() == null) {
            return;
        }
        for (ki5 subtype : subtypeManager.getSubtypes()) {
            Preference preference = new Preference(getContext());
            // All added rows share one key, so the host can only tell them apart by the Preference
            // object it receives.
            preference.setKey("pref_language_settings");
            preference.setTitle(subtype.k());
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The click result is whatever the host returns, and true marks the click as
                    // handled.
                    return mListener.onClick(SettingsAutoCorrectFragment.this, preference);
                }
            });
            getPreferenceScreen().addPreference(preference);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching Context must implement m14, or this cast throws.
        mListener = (m14) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The screen gets a white background and no dividers between rows.
        view.setBackgroundResource(R.color.white);
        setDividerHeight(0);
    }
}
