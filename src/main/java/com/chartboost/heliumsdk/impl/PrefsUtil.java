/*
 * Static int reads and writes on the private "app_settings" preferences file, which
 * SharedPrefsHelper also opens, so both share one key space.
 */
package com.chartboost.heliumsdk.impl;

import android.content.Context;
import android.content.SharedPreferences;

/** Int values in the app settings (the file cf5 uses). */
public final class PrefsUtil {
    private PrefsUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        // Reopened on each call; Android keeps one instance per file name, so every call sees the
        // same data.
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // Returns defaultValue when the key is absent.
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() updates memory at once and writes to disk in the background.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
