/*
 * Keeps the builtin theme names and style ids as two parallel arrays: index i of one matches index
 * i of the other.
 */
package com.chartboost.heliumsdk.impl;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Builtin theme names and their style ids. */
public class ThemeConstants {
    /**
     * Its order must match THEME_IDS.
     */
    public static final String[] THEME_NAMES = {"Default", "Galaxy", "TestPos", "Wind", "Laser", "Anonymous"};

    private static final int[] THEME_IDS = {
            R.style.KeyboardTheme_DEFAULT,
            R.style.KeyboardTheme_GALAXY,
            R.style.KeyboardTheme_TESTPOS,
            R.style.KeyboardTheme_WIND,
            R.style.KeyboardTheme_LASER,
            R.style.KeyboardTheme_ANONYMOUS
    };

    /**
     * Exact, case-sensitive match: "Galaxy" gives KeyboardTheme_GALAXY.
     */
    public static int getThemeId(String name) {
        for (int i = 0; i < THEME_NAMES.length; i++) {
            if (THEME_NAMES[i].equals(name)) {
                return THEME_IDS[i];
            }
        }
        // Unknown or null names, such as "galaxy", fall back to the Wind style.
        return R.style.KeyboardTheme_WIND;
    }

    static String getThemeName(int themeId) {
        for (int i = 0; i < THEME_IDS.length; i++) {
            if (THEME_IDS[i] == themeId) {
                return THEME_NAMES[i];
            }
        }
        // Matches getThemeId's fallback, so an unknown id maps to the name of the fallback style.
        return "Wind";
    }
}
