package com.chartboost.heliumsdk.impl;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

/** Host of a settings page: handles a click on one of the page's rows. */
public interface m14 {
    boolean onClick(PreferenceFragmentCompat fragment, Preference preference);
}
