package com.bralerix.modularization;

import android.graphics.Typeface;

/**
 * Theme module: holds the typeface the current keyboard theme asks for (null: none).
 */
public class Theme {
    private static final Theme INSTANCE = new Theme();

    private Typeface themeFontType;

    public static boolean isSupport() {
        return true;
    }

    public static Theme getInstance() {
        return INSTANCE;
    }

    public Typeface getThemeFontType() {
        return themeFontType;
    }

    public void setThemeFontType(Typeface typeface) {
        themeFontType = typeface;
    }
}
