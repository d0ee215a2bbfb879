package com.chartboost.heliumsdk.impl;

import com.bralerix.font.FontInfo;
import com.bralerix.model.CustomTheme2;

import java.io.File;

/** A DIY theme made by the user from a CustomTheme2. */
public class CustomTheme extends BaseTheme {
    private CustomTheme2 themeData;
    private FontInfo fontInfo;
    private int type = 3;

    public CustomTheme() {
    }

    public CustomTheme(CustomTheme2 themeData) {
        this.themeData = themeData;
    }

    public void init() {
        if (themeData != null) {
            name = themeData.name;
            themeId = String.valueOf(name).hashCode();
        }
    }

    public CustomTheme2 getThemeData() {
        return themeData;
    }

    /** The kind of the theme's own font (FontInfo.type), 0 while it has none. */
    public int getFontType() {
        return fontInfo == null ? 0 : fontInfo.type;
    }

    public FontInfo getFontInfo() {
        return fontInfo;
    }

    public void setFontInfo(FontInfo fontInfo) {
        this.fontInfo = fontInfo;
    }

    @Override
    public boolean hasSound() {
        return themeData != null && themeData.getSound() != null;
    }

    public void delete() {
        if (themeData == null) {
            return;
        }
        for (String path : new String[]{themeData.previewImagePath, themeData.originalImagePath, themeData.backgroundImagePath}) {
            if (path != null) {
                new File(path).delete();
            }
        }
        ThemeStorage.deleteCustomThemeData(themeData);
    }

    /** 6 marks the "make a new theme" tile that lists put before the user's themes. */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
