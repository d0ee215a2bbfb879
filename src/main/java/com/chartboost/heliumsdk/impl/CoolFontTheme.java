/*
 * Wraps a cool-font style string from a package. Loading writes that style through CoolFont, and
 * deleting clears it only if it is the style in use.
 */
package com.chartboost.heliumsdk.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bralerix.modularization.CoolFont;

/** A cool-font pack used as a keyboard theme. */
public class CoolFontTheme extends BaseTheme {
    private final String style;
    private final String packageName;

    public CoolFontTheme(String name, String style, String packageName) {
        this.name = name;
        this.style = style;
        this.packageName = packageName;
    }

    /**
     * Valid only when name, style and package name are all non-empty.
     */
    public boolean isValid(Context context) {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(style) && !TextUtils.isEmpty(packageName);
    }

    public void load() {
        if (CoolFont.isSupport()) {
            CoolFont.getInstance().writeCoolFontStyle(ke.b().a(), style);
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isAvailable() {
        return !TextUtils.isEmpty(style);
    }

    public void delete() {
        // Deleting a theme whose style is not the active one leaves the current style untouched.
        if (CoolFont.isSupport() && TextUtils.equals(style, CoolFont.getInstance().getCoolFontStyle())) {
            CoolFont.getInstance().writeCoolFontStyle(ke.b().a(), "");
        }
    }

    @Override
    public int getType() {
        return 5;
    }
}
