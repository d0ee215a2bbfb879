/*
 * Holds the mutable settings of a DIY theme, with a check-default and reset-to-default pair for
 * each part. The key style counts as default only when buttonStyle is null and the border opacity
 * is 255. The font style counts as default only when fontStyle is null and the text color is
 * white, and the key effect only when buttonEffect is null. The image files live under
 * files/custom_theme/ plus the theme name, and each file getter creates that folder when it is
 * missing.
 */
package com.bralerix.model;

import android.content.Context;
import android.graphics.Color;

import com.kika.kikaguide.moduleBussiness.sound.model.Sound;

import java.io.File;

/**
 * A keyboard theme made in the DIY editor: background, key style, text, key press effect and
 * sound. A null style or effect means the default one. Its image files live in a folder named
 * after the theme.
 */
public class CustomTheme2 {
    public static final int DEFAULT_KEY_BORDER_OPACITY = 255;
    public static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    /**
     * Final because it is also the folder name; the file getters resolve paths from it.
     */
    public final String name;
    public String buttonStyle;
    public int keyBorderOpacity = DEFAULT_KEY_BORDER_OPACITY;
    public String fontStyle;
    public int textColor = DEFAULT_TEXT_COLOR;
    public String buttonEffect;
    public float blur;
    public String previewImagePath;
    public String originalImagePath;
    public String backgroundImagePath;
    public int backgroundColor = -1;
    public int version;
    public boolean isSaved;
    private Sound sound;

    public CustomTheme2() {
        // The default name adds the current time in milliseconds, giving a name such as
        // custom_theme_12345.
        this("custom_theme_" + System.currentTimeMillis());
    }

    public CustomTheme2(String name) {
        this.name = name;
    }

    public Sound getSound() {
        return sound;
    }

    public void setSound(Sound sound) {
        this.sound = sound;
    }

    public void setDefaultSoundStyle() {
        sound = null;
    }

    /**
     * Both parts must be at their defaults. A null buttonStyle with the opacity changed to 128
     * still returns false.
     */
    public boolean hasDefaultButtonStyle() {
        return buttonStyle == null && keyBorderOpacity == DEFAULT_KEY_BORDER_OPACITY;
    }

    public void setDefaultButtonStyle() {
        buttonStyle = null;
        keyBorderOpacity = DEFAULT_KEY_BORDER_OPACITY;
    }

    /**
     * The same two-part rule as the key style: a null fontStyle with a text color other than white
     * is not default.
     */
    public boolean hasDefaultFontStyle() {
        return fontStyle == null && textColor == DEFAULT_TEXT_COLOR;
    }

    public void setDefaultFontStyle() {
        fontStyle = null;
        textColor = DEFAULT_TEXT_COLOR;
    }

    public boolean hasDefaultButtonEffectStyle() {
        return buttonEffect == null;
    }

    public void setDefaultButtonEffectStyle() {
        buttonEffect = null;
    }

    public File getPreviewFile(Context context) {
        return new File(getThemeDir(context), "preview.jpg");
    }

    public File getOriginalBackgroundFile(Context context) {
        return new File(getThemeDir(context), "original_background.jpg");
    }

    public File getBackgroundFile(Context context) {
        return new File(getThemeDir(context), "background.jpg");
    }

    private File getThemeDir(Context context) {
        File dir = new File(new File(context.getFilesDir(), "custom_theme"), name);
        // mkdirs runs on every getter call and its result is ignored, so a folder that could not
        // be created only shows up when a file is read or written.
        dir.mkdirs();
        return dir;
    }
}
