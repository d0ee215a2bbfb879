/*
 * Base for every keyboard theme kind. It holds a name and a numeric id that subclasses fill in,
 * and it answers the ThemeResourceProvider lookups with empty defaults that subclasses may
 * override. The hooks prepare, deactivate and releaseSound do nothing here.
 */
package com.chartboost.heliumsdk.impl;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/** A keyboard theme. Type: 1 builtin, 2 installed, 3 custom, 5 cool font. */
public abstract class BaseTheme implements ThemeResourceProvider {
    protected String name;
    protected int themeId;

    public abstract int getType();

    public String getName() {
        return name;
    }

    /**
     * The key is the name itself, so two themes with one name share a key.
     */
    public String getKey() {
        return name;
    }

    public int getThemeId() {
        return themeId;
    }

    /**
     * A theme returns itself as the source of its resources.
     */
    public BaseTheme getResourceTheme() {
        return this;
    }

    public void prepare() {
    }

    public void deactivate() {
    }

    public boolean hasSound() {
        return false;
    }

    public void releaseSound() {
    }

    /** The theme's picture, or null when it has none. */
    public Drawable getPreviewDrawable() {
        return null;
    }

    public boolean isTransparent() {
        return false;
    }

    /**
     * Every lookup below finds nothing: it gives 0, the caller's default, or null.
     */
    @Override
    public int getInt(String id) {
        return 0;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    @Override
    public Drawable getDrawable(String id) {
        return null;
    }

    @Override
    public Drawable getDrawable(int style) {
        return null;
    }

    @Override
    public ColorStateList getColorStateList(String id) {
        return null;
    }

    @Override
    public Uri getUri(String key) {
        return null;
    }
}
