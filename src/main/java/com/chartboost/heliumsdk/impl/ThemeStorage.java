/*
 * Saves which theme is current as one string per theme kind in the DeviceSettings.THEME_PREFS
 * file, and restores it by looking that string up in ThemeManager. Writes use apply(), so they
 * reach disk in the background. Custom themes also keep their data as theme.json in their own
 * folder, written with Gson; loadCustomThemes reads every folder under filesDir/custom_theme,
 * newest file first, building and initialising a CustomTheme for each.
 */
package com.chartboost.heliumsdk.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bralerix.model.CustomTheme2;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Saves which theme is current, one key per theme kind, and finds it again in ThemeManager. */
public class ThemeStorage {
    /**
     * restoreBuiltinTheme reads the saved name through DeviceSettings.getSavedThemeName rather
     * than through get.
     */
    private static final String KEY_BUILTIN = DeviceSettings.KEY_BUILTIN_THEME;
    private static final String KEY_INSTALLED = "installed_theme";
    /**
     * Written and cleared together with KEY_INSTALLED.
     */
    private static final String KEY_INSTALLED_SOURCE = "installed_theme_source";
    private static final String KEY_CUSTOM = "custom_theme";
    private static final String KEY_COOL_FONT = "cool_font_theme";
    private static final String CUSTOM_THEME_FILE = "theme.json";
    /**
     * One shared Gson instance serves every save and load.
     */
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        // A different file from the "app_settings" one used by PrefsUtil.
        return ke.b().a().getSharedPreferences(DeviceSettings.THEME_PREFS, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // Null when nothing is saved under the key.
        return prefs().getString(key, null);
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static void clear(String key) {
        prefs().edit().remove(key).apply();
    }

    /** The loader reads the custom themes from their files while none are held, as at the first restore. */
    public static BaseTheme restoreCustomTheme(Context context) {
        String name = get(KEY_CUSTOM);
        if (name != null) {
            ThemeManager.getInstance().removeThemeLoadListener(null);
        }
        // With no saved name, null is returned without a lookup.
        return name == null ? null : ThemeManager.getInstance().getCustomThemeByName(name);
    }

    public static BaseTheme restoreInstalledTheme(Context context) {
        // A missing key passes null to the lookup.
        return ThemeManager.getInstance().getInstalledThemeByName(get(KEY_INSTALLED));
    }

    public static BaseTheme restoreCoolFontTheme(Context context) {
        return ThemeManager.getInstance().getCoolFontByName(get(KEY_COOL_FONT));
    }

    /** Font-only themes are not saved as a kind of their own, so there is none to restore. */
    public static BaseTheme restoreFontTheme(Context context) {
        return null;
    }

    public static BaseTheme restoreBuiltinTheme() {
        String name = DeviceSettings.getSavedThemeName();
        // The name maps to a style through ThemeConstants.getThemeId: "Laser" gives
        // KeyboardTheme_LASER, an unmatched name gives the Wind style.
        return name == null ? null : ThemeManager.getInstance().getBuiltinTheme(ThemeConstants.getThemeId(name));
    }

    public static void saveBuiltinTheme(BuiltinTheme theme) {
        // Stored as the name, which restoring matches case-sensitively against THEME_NAMES.
        put(KEY_BUILTIN, theme.getName());
    }

    public static void saveInstalledTheme(InstalledTheme theme, String source) {
        // One editor writes both keys in a single apply.
        prefs().edit().putString(KEY_INSTALLED, theme.getPackageName()).putString(KEY_INSTALLED_SOURCE, source).apply();
    }

    public static void saveCustomTheme(CustomTheme theme) {
        // Keyed by name, the value restoreCustomTheme looks up.
        put(KEY_CUSTOM, theme.getName());
    }

    public static void saveCoolFontTheme(CoolFontTheme theme) {
        // Keyed by package name, the value restoreCoolFontTheme looks up.
        put(KEY_COOL_FONT, theme.getPackageName());
    }

    public static void clearBuiltinTheme() {
        clear(KEY_BUILTIN);
    }

    public static void clearInstalledTheme() {
        // Both keys go in one apply, so neither is left behind.
        prefs().edit().remove(KEY_INSTALLED).remove(KEY_INSTALLED_SOURCE).apply();
    }

    public static void clearCustomTheme() {
        clear(KEY_CUSTOM);
    }

    public static void clearCoolFontTheme() {
        clear(KEY_COOL_FONT);
    }

    public static boolean hasCustomThemes(List<CustomTheme> themes) {
        // The list must not be null.
        return !themes.isEmpty();
    }

    public static boolean hasCoolFonts(List<CoolFontTheme> fonts) {
        return !fonts.isEmpty();
    }

    private static File customThemeFile(CustomTheme2 theme) {
        // The file sits in the preview file's folder, so themes whose previews share a folder
        // share one theme.json.
        return new File(theme.getPreviewFile(ke.b().a()).getParentFile(), CUSTOM_THEME_FILE);
    }

    /** Each custom theme keeps its settings beside its images, in its own folder. */
    public static void saveCustomThemeData(CustomTheme2 theme) {
        // FileWriter creates or truncates the file; a missing folder raises IOException.
        try (Writer writer = new FileWriter(customThemeFile(theme))) {
            GSON.toJson(theme, writer);
        } catch (IOException e) {
            // Failure is only logged, so the caller cannot tell that nothing was written.
            Log.w("ThemeStorage", "custom theme not saved", e);
        }
    }

    public static void deleteCustomThemeData(CustomTheme2 theme) {
        // Removes only theme.json; the folder and images stay, and the result is ignored.
        customThemeFile(theme).delete();
    }

    /** The saved custom themes, newest first, as addCustomTheme orders them. */
    public static List<CustomTheme> loadCustomThemes() {
        List<CustomTheme> themes = new ArrayList<>();
        File[] files = new File(ke.b().a().getFilesDir(), "custom_theme").listFiles();
        // Null when the folder is missing or unreadable, giving an empty list.
        if (files == null) {
            return themes;
        }
        // Descending by theme.json modification time: times 200 and 100 order as 200, 100; a
        // folder without the file reads 0 and sorts last.
        Arrays.sort(files, (a, b) -> Long.compare(new File(b, CUSTOM_THEME_FILE).lastModified(), new File(a, CUSTOM_THEME_FILE).lastModified()));
        for (File dir : files) {
            File file = new File(dir, CUSTOM_THEME_FILE);
            // Skips entries that lack a theme.json file.
            if (!file.isFile()) {
                continue;
            }
            try (Reader reader = new FileReader(file)) {
                CustomTheme2 data = GSON.fromJson(reader, CustomTheme2.class);
                // Gson returns null for an empty file, which is skipped.
                if (data != null) {
                    CustomTheme theme = new CustomTheme(data);
                    // Each theme is initialised before it enters the list.
                    theme.init();
                    themes.add(theme);
                }
            } catch (Exception e) {
                Log.w("ThemeStorage", "custom theme not read: " + file, e);
            }
        }
        return themes;
    }
}
