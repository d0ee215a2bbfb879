/*
 * Resolves the keyboard typeface from three sources: a font from the active custom theme, a font
 * held by Theme, and the user's chosen font kept in one static field shared by every instance.
 * initFontType loads that field once from the saved font settings, trying this app's assets first
 * and then another package, and acts on one-time flags that copy the font into Theme or into the
 * custom theme. getFontType prefers the theme font, then the stored field. The remaining methods
 * forward to FontCenter or clear the settings.
 */
package com.bralerix.font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;

import com.chartboost.heliumsdk.impl.CustomTheme;
import com.chartboost.heliumsdk.impl.lu1;
import com.chartboost.heliumsdk.impl.nl3;
import com.chartboost.heliumsdk.impl.ThemeManager;
import com.kika.kikaguide.moduleBussiness.font.FontService;
import com.kika.modulesystem.SystemContext;
import com.bralerix.font.ui.fragment.CategoryFontFragment;
import com.bralerix.modularization.Theme;
import com.bralerix.ui.fragment.BaseCategoryFragment;
import com.xinmei365.fontsdk.FontCenter;
import com.xinmei365.fontsdk.callback.FontPackChangeFontCallBack;

import java.util.List;

public class Font extends com.bralerix.modularization.Font {

    private static final String TAG = "Font";

    public static final String[] FONTS = "Fassil,MidoRound,GalaxyTextStd,Joker".split(",");

    /**
     * Static, so the new objects from getRealInstance all read and write the same font; null means
     * no font is set or loaded yet.
     */
    private static Typeface mFontType = null;

    /**
     * Clears the field, the Theme font when Theme is supported, and the six saved font preferences
     * in one removeMultiKeys call.
     */
    public static void removeFontSettings() {
        setFontType(null);
        setFontTypeWithoutChangeThemeFont(null);
        if (Theme.isSupport()) {
            Theme.getInstance().setThemeFontType(null);
        }
        FontService fontService = (FontService) SystemContext.getInstance().getSystemService("kika_font");
        fontService.removeMultiKeys("pref_keyboard_font_name", "pref_keyboard_font_package_name", "pref_keyboard_font_path",
                "pref_keyboard_font_index", "pref_keyboard_font_with_custom_theme", "pref_keyboard_font_with_apk_theme");
    }

    /**
     * Also pushes the font into Theme when a custom theme is active; setFontTypeWithoutChangeThemeFont
     * only sets the field.
     */
    public static void setFontType(Typeface font) {
        mFontType = font;
        if (ThemeManager.getInstance().isCustomThemeActive()) {
            Theme.getInstance().setThemeFontType(mFontType);
        }
    }

    /**
     * Order: custom-theme or Theme font first, then the stored field. When the current theme type
     * is 2 and the stored font equals Typeface.DEFAULT, it is passed through nl3.c instead of
     * being returned as is.
     */
    @Override
    public Typeface getFontType(Context context) {
        Typeface themeFontType = getThemeFontType(context);
        if (themeFontType != null) {
            return themeFontType;
        }

        if (mFontType == null) {
            return null;
        } else if (ThemeManager.getInstance().getCurrentThemeType() == 2 && mFontType.equals(Typeface.DEFAULT)) {
            return nl3.c(mFontType);
        } else {
            return mFontType;
        }
    }

    /**
     * Custom-theme font is used only when its font type is 1 or at least 3 and it has a font; otherwise
     * the Theme font, else null.
     */
    @Override
    public Typeface getThemeFontType(Context context) {
        if (ThemeManager.getInstance().isCustomThemeActive()) {
            CustomTheme customTheme = (CustomTheme) ThemeManager.getInstance().getActiveTheme();
            if (customTheme.getFontType() == 1
                    || customTheme.getFontType() >= 3) {
                if (customTheme.getFontInfo() != null) {
                    return customTheme.getFontInfo().getTypeface(context);
                }
            }
        }
        if (Theme.isSupport() && (Theme.getInstance().getThemeFontType() != null)) {
            return Theme.getInstance().getThemeFontType();
        }
        return null;
    }


    /**
     * Runs only while the field is null, so a loaded font is never reloaded, and nothing is tried
     * without a saved name. The asset path fonts/<name>.ttf in this app is tried first; a failed
     * load is swallowed and leaves the field null, which lets the package attempt run. After a
     * successful load the apk-theme and custom-theme flags are each acted on once and then written
     * back as false.
     */
    @Override
    public void initFontType(Context context) {
        if (mFontType != null) {
            return;
        }

        final String fontPackageNameSetting = com.bralerix.modularization.Font.readFontSettingPackageName(null);
        final String fontNameSetting = com.bralerix.modularization.Font.readFontSettingName(null);
        final String fontPathSetting = com.bralerix.modularization.Font.readFontSettingPath(null);
        if (fontNameSetting != null) {
            try {
                mFontType = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNameSetting + ".ttf");
            } catch (Exception e) {
            }
            if (mFontType != null) {
                if (Theme.isSupport()) {
                    // A set apk-theme flag copies the font into Theme, then clears the flag so a
                    // later call does not repeat it.
                    if (com.bralerix.modularization.Font.readFontSettingWithApkTheme()) {
                        Theme.getInstance().setThemeFontType(mFontType);
                        com.bralerix.modularization.Font.writeFontSettingWithApkTheme(false);
                    }
                    if (com.bralerix.modularization.Font.readFontSettingWithCustomTheme()) {
                        if (ThemeManager.getInstance().isCustomThemeActive()) {
                            CustomTheme customTheme = (CustomTheme) ThemeManager.getInstance().getActiveTheme();
                            // Only a custom theme of font type 1 receives the font info, recorded
                            // as an asset font of type 1; the flag is cleared whether or not it
                            // applied.
                            if (customTheme.getFontType() == 1) {
                                customTheme.setFontInfo(new FontInfo(fontNameSetting, "fonts/" + fontNameSetting + ".ttf", null, null, true, 1));
                            }
                        }
                        com.bralerix.modularization.Font.writeFontSettingWithCustomTheme(false);
                    }
                }
                return;
            }


            if (fontPackageNameSetting != null) {
                try {
                    Context themeContext = context.createPackageContext(fontPackageNameSetting,
                            Context.CONTEXT_IGNORE_SECURITY);
                    // For this app's own package the font is loaded from the saved file path; for
                    // any other package it is read from that package's assets by name.
                    if (fontPackageNameSetting.equals(context.getPackageName())) {
                        mFontType = Typeface.createFromFile(fontPathSetting);
                    } else {
                        mFontType = Typeface.createFromAsset(themeContext.getAssets(), "fonts/" + fontNameSetting + ".ttf");
                    }
                } catch (Exception e) {
                    // A missing package or unreadable font clears the saved package and name
                    // settings and leaves the field null.
                    com.bralerix.modularization.Font.writeFontSettingPackageName(null);
                    com.bralerix.modularization.Font.writeFontSettingName(null);
                }
                if (mFontType != null) {
                    if (com.bralerix.modularization.Font.readFontSettingWithApkTheme()) {
                        Theme.getInstance().setThemeFontType(mFontType);
                        com.bralerix.modularization.Font.writeFontSettingWithApkTheme(false);
                    }
                    if (com.bralerix.modularization.Font.readFontSettingWithCustomTheme()) {
                        if (ThemeManager.getInstance().isCustomThemeActive()) {
                            CustomTheme customTheme = (CustomTheme) ThemeManager.getInstance().getActiveTheme();
                            if (customTheme.getFontType() == 1) {
                                // Here the info records the saved file path and package with
                                // appName hiFont and type 3, not an asset font.
                                customTheme.setFontInfo(new FontInfo(fontNameSetting, fontPathSetting, "hiFont", fontPackageNameSetting, false, 3));
                            }
                        }
                        com.bralerix.modularization.Font.writeFontSettingWithCustomTheme(false);
                    }
                }
            }
        }
    }

    /**
     * Returns a new object on each call; the chosen font lives in the static field, so every
     * instance reads the same one.
     */
    public static Font getRealInstance() {
        return new Font();
    }

    /**
     * Compares references: true when Theme is supported and its font is a different object from
     * the stored field, including when only one of them is null.
     */
    public static boolean isUsingThemeFont() {
        return Theme.isSupport() && mFontType != Theme.getInstance().getThemeFontType();
    }

    public static void setFontTypeWithoutChangeThemeFont(Typeface font) {
        mFontType = font;
    }

    @Override
    public void init() {
    }

    @Override
    public void initFontCenter(String appKey, Context context) {
        FontCenter.initFontCenter(appKey, context);
    }

    @Override
    public void setFontPackChangeFontCallBack(FontPackChangeFontCallBack fontPackChangeFontCallBack) {
        FontCenter.getInstance().setFontPackChangeFontCallBack(fontPackChangeFontCallBack);
    }

    @Override
    public void setFontFolder(String folder_font) {
        FontCenter.getInstance().setFolder_font(folder_font);
    }

    @Override
    public String getFontFolder() {
        return FontCenter.getInstance().getFolder_font();
    }

    @Override
    public BaseCategoryFragment getBaseCategoryFragment() {
        return CategoryFontFragment.newInstance();
    }

    @Override
    public AsyncTask<Void, Void, List<FontInfo>> getScanTask(FontScanCallback setFont, String ziyiFolder, String coolFolder) {
        return new lu1(setFont, null, null);
    }

}
