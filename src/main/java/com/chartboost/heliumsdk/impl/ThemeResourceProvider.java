/*
 * Contract that keyboard drawing code reads theme values through: integers, drawables, color state
 * lists and URIs, by string id or style.
 */
package com.chartboost.heliumsdk.impl;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/** Keyboard drawing reads theme values through this. */
public interface ThemeResourceProvider {
    int getInt(String id);

    /**
     * defaultValue is returned when the theme has no value for the key.
     */
    int getInt(String key, int defaultValue);

    Drawable getDrawable(String id);

    Drawable getDrawable(int style);

    ColorStateList getColorStateList(String id);

    Uri getUri(String key);
}
