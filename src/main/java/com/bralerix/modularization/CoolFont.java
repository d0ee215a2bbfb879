/*
 * A singleton that maps ASCII letters through a font resource's lowercase and uppercase tables. It
 * keeps the selected style name in the default shared preferences.
 */
package com.bralerix.modularization;

import android.content.Context;
import android.preference.PreferenceManager;

import com.bralerix.coolfont.model.CoolFontResouce;
import com.chartboost.heliumsdk.impl.ke;

/**
 * Cool font module: turns plain text into a cool font's letters and keeps the style the
 * keyboard currently types with.
 */
public class CoolFont {
    private static final String KEY_COOL_FONT_STYLE = "pref_cool_font_style";
    private static final CoolFont INSTANCE = new CoolFont();

    public static boolean isSupport() {
        return true;
    }

    public static CoolFont getInstance() {
        return INSTANCE;
    }

    /**
     * Letters the font does not cover, and every other character, are kept as they are.
     */
    public String getCoolFontString(String text, CoolFontResouce resource) {
        // A null text or resource returns the input unchanged, which may itself be null.
        if (text == null || resource == null) {
            return text;
        }
        // The capacity is only a starting size, because a mapped letter can be longer than one
        // char.
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String letter = null;
            if (c >= 'a' && c <= 'z' && resource.isSupportLowCase()) {
                // c - 'a' gives the table index: 'c' maps to entry 2. A null or empty entry keeps
                // the original char.
                letter = resource.mLowCase.get(c - 'a');
            } else if (c >= 'A' && c <= 'Z' && resource.isSupportUpperCase()) {
                letter = resource.mUpperCase.get(c - 'A');
            }
            if (letter == null || letter.isEmpty()) {
                builder.append(c);
            } else {
                builder.append(letter);
            }
        }
        return builder.toString();
    }

    public String getCoolFontStyle() {
        Context context = ke.b().a();
        if (context == null) {
            // Without a context the style reads as empty, the same value as when no style has been
            // saved.
            return "";
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_COOL_FONT_STYLE, "");
    }

    public void writeCoolFontStyle(Context context, String style) {
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // getCoolFontStyle already sees the new style.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_COOL_FONT_STYLE, style).apply();
    }
}
