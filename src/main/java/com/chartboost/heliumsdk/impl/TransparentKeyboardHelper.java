/*
 * Stores the transparent keyboard settings in the default shared preferences: isEnabled reads the
 * switch, false when unset, and onApplied records whether camera permission was held.
 */
package com.chartboost.heliumsdk.impl;

import android.content.Context;
import android.preference.PreferenceManager;

/** Transparent (camera-backed) keyboard switch. */
public class TransparentKeyboardHelper {
    private static final String KEY_ENABLED = "transparent_keyboard_enabled";
    private static final String KEY_CAMERA = "transparent_keyboard_camera";

    public static boolean isEnabled() {
        // The Context comes from ke.b().a(), while onApplied uses the caller's context; both read
        // the same default file.
        return PreferenceManager.getDefaultSharedPreferences(ke.b().a()).getBoolean(KEY_ENABLED, false);
    }

    public static void onApplied(Context context, boolean hasCameraPermission) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_CAMERA, hasCameraPermission).apply();
    }
}
