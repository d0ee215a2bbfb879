/*
 * A builtin theme whose name comes from its id once init runs.
 */
package com.chartboost.heliumsdk.impl;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** A theme built into the app, named by ThemeConstants. */
public class BuiltinTheme extends BaseTheme {

    public BuiltinTheme(int themeId) {
        this.themeId = themeId;
    }

    public void init() {
        name = ThemeConstants.getThemeName(themeId);
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * An opaque colour from the low 24 bits of the name's hash; for example, hash 0x12345678 gives
     * 0xFF345678. Needs init to have run first.
     */
    public Drawable getPreviewDrawable() {
        return new ColorDrawable(0xFF000000 | (name.hashCode() & 0xFFFFFF));
    }
}
