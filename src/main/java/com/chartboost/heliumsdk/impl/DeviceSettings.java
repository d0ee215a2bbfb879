/*
 * Static and instance accessors read and write keyboard flags in the default shared preferences;
 * calls without a Context use the one from ke.b().a(). The saved builtin theme name is the
 * exception: it is read from the separate keyboard_theme preferences file. Writes use apply(), so
 * a new value can be read at once while the disk write happens later.
 */
package com.chartboost.heliumsdk.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

/** Keyboard settings kept in the default shared preferences. */
public class DeviceSettings {
    private static final String KEY_SOUND_PACKAGE = "sound_package_name";
    private static final String KEY_SOUND_ON = "sound_on";
    /**
     * The volume key is shared with r35, the subclass that backs the singleton.
     */
    private static final String KEY_SOUND_VOLUME = r35.KEY_SOUND_VOLUME;
    private static final String KEY_SERVICE_ENABLED = "service_enabled";
    private static final String KEY_ANONYMOUS = "anonymous_mode";
    private static final String KEY_THEME_APPLIED = "theme_applied";
    private static final String KEY_THEME_SOUND = "theme_sound_enabled";
    private static final String DEFAULT_SOUND = "Default";
    static final String THEME_PREFS = "keyboard_theme";
    static final String KEY_BUILTIN_THEME = "builtin_theme";

    private static final DeviceSettings INSTANCE = new r35();

    static DeviceSettings getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences prefs() {
        return prefs(ke.b().a());
    }

    /**
     * Large and extra-large screen size classes count as tablets; small and normal do not.
     */
    public static boolean isTablet() {
        return (ke.b().a().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getSavedThemeName() {
        return ke.b().a().getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE).getString(KEY_BUILTIN_THEME, null);
    }

    public static String getSoundPackageName(Context context, String defaultValue) {
        return prefs(context).getString(KEY_SOUND_PACKAGE, defaultValue);
    }

    public static void setSoundPackageName(Context context, String packageName) {
        prefs(context).edit().putString(KEY_SOUND_PACKAGE, packageName).apply();
    }

    /**
     * Resetting stores the literal "Default" rather than removing the key, so getSoundPackageName
     * then returns "Default" and not its defaultValue.
     */
    public static void resetSoundPackageName(Context context) {
        setSoundPackageName(context, DEFAULT_SOUND);
    }

    /**
     * Sound is on until the user turns it off.
     */
    public static boolean isSoundOn() {
        return prefs().getBoolean(KEY_SOUND_ON, true);
    }

    public boolean isServiceEnabled(Context context) {
        return prefs(context).getBoolean(KEY_SERVICE_ENABLED, true);
    }

    /**
     * Anonymous mode is off unless it is stored as true.
     */
    public boolean isAnonymousMode() {
        return prefs().getBoolean(KEY_ANONYMOUS, false);
    }

    public void setThemeApplied(boolean applied) {
        prefs().edit().putBoolean(KEY_THEME_APPLIED, applied).apply();
    }

    /**
     * Volume defaults to 0.5 when it was never set.
     */
    public float getSoundVolume() {
        return prefs().getFloat(KEY_SOUND_VOLUME, 0.5f);
    }

    public void setThemeSoundEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_THEME_SOUND, enabled).apply();
    }
}
