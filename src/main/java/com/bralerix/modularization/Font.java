/*
 * An abstract keyboard font module. Its singleton is created on first use by
 * com.bralerix.font.Font.getRealInstance. It declares abstract hooks for typefaces, font center
 * setup, the font folder and a scan task. Static helpers read and write five keys in the default
 * shared preferences. Readers given a null context, and all writers, fall back to the context
 * returned by ke.b().a().
 */
package com.bralerix.modularization;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.bralerix.font.FontInfo;
import com.bralerix.ui.fragment.BaseCategoryFragment;
import com.chartboost.heliumsdk.impl.ke;
import com.xinmei365.fontsdk.callback.FontPackChangeFontCallBack;

import java.util.List;

/**
 * Keyboard font module. Its settings (chosen font, and whether the next apk or custom theme takes
 * it) live in the default preferences, the same store the font service clears.
 */
public abstract class Font {
    private static final String KEY_NAME = "pref_keyboard_font_name";
    private static final String KEY_PACKAGE_NAME = "pref_keyboard_font_package_name";
    private static final String KEY_PATH = "pref_keyboard_font_path";
    private static final String KEY_WITH_CUSTOM_THEME = "pref_keyboard_font_with_custom_theme";
    private static final String KEY_WITH_APK_THEME = "pref_keyboard_font_with_apk_theme";

    private static Font instance;

    public static boolean isSupport() {
        return true;
    }

    /**
     * synchronized stops two threads from both calling getRealInstance on first use; every later
     * call returns the stored instance.
     */
    public static synchronized Font getInstance() {
        if (instance == null) {
            instance = com.bralerix.font.Font.getRealInstance();
        }
        return instance;
    }

    public abstract Typeface getFontType(Context context);

    public abstract Typeface getThemeFontType(Context context);

    public abstract void initFontType(Context context);

    public abstract void init();

    public abstract void initFontCenter(String appKey, Context context);

    public abstract void setFontPackChangeFontCallBack(FontPackChangeFontCallBack callBack);

    public abstract void setFontFolder(String folder);

    public abstract String getFontFolder();

    public abstract BaseCategoryFragment getBaseCategoryFragment();

    /**
     * Takes the ziyiFolder and coolFolder paths as given and reports the fonts it finds through
     * FontScanCallback when the task finishes.
     */
    public abstract AsyncTask<Void, Void, List<FontInfo>> getScanTask(FontScanCallback callback, String ziyiFolder, String coolFolder);

    public interface FontScanCallback {
        void onScanned(List<FontInfo> fonts);
    }

    private static SharedPreferences prefs(Context context) {
        // A caller's context takes priority; the fallback is used only when the argument is null.
        return PreferenceManager.getDefaultSharedPreferences(context != null ? context : ke.b().a());
    }

    /**
     * All three string readers return null when their key was never written.
     */
    public static String readFontSettingPackageName(Context context) {
        return prefs(context).getString(KEY_PACKAGE_NAME, null);
    }

    public static String readFontSettingName(Context context) {
        return prefs(context).getString(KEY_NAME, null);
    }

    public static String readFontSettingPath(Context context) {
        return prefs(context).getString(KEY_PATH, null);
    }

    /**
     * The writers take no context and always use the fallback, so they rely on it returning a
     * usable context.
     */
    public static void writeFontSettingPackageName(String packageName) {
        prefs(null).edit().putString(KEY_PACKAGE_NAME, packageName).apply();
    }

    public static void writeFontSettingName(String name) {
        prefs(null).edit().putString(KEY_NAME, name).apply();
    }

    /**
     * Both theme flags read false until they are written.
     */
    public static boolean readFontSettingWithApkTheme() {
        return prefs(null).getBoolean(KEY_WITH_APK_THEME, false);
    }

    public static void writeFontSettingWithApkTheme(boolean with) {
        prefs(null).edit().putBoolean(KEY_WITH_APK_THEME, with).apply();
    }

    public static boolean readFontSettingWithCustomTheme() {
        return prefs(null).getBoolean(KEY_WITH_CUSTOM_THEME, false);
    }

    public static void writeFontSettingWithCustomTheme(boolean with) {
        prefs(null).edit().putBoolean(KEY_WITH_CUSTOM_THEME, with).apply();
    }
}
