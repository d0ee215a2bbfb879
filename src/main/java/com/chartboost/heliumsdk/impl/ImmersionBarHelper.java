/*
 * Applies system bar styling to an Activity, and each public method first rejects a null activity
 * through Kotlin's null check. Four methods build an ImmersionBar chain that sets bar colors and
 * dark-font options and then calls init; each of them swallows any Exception, so a styling failure
 * never reaches the caller. setStatusBarColorWithAlpha instead sets the window's status bar color
 * directly, after darkening the color with blendWithAlpha on the shared instance.
 */
package com.chartboost.heliumsdk.impl;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.gyf.immersionbar.ImmersionBar;

import kotlin.jvm.internal.Intrinsics;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class ImmersionBarHelper {

    public static final ImmersionBarHelper instance = new ImmersionBarHelper();

    private ImmersionBarHelper() {
    }

    // Darkens each RGB channel by alpha/255 and returns an opaque color.
    private final int blendWithAlpha(@ColorInt int color, int alpha) {
        // Alpha 0 returns the input unchanged, including its own alpha byte, whereas every other
        // path forces full opacity.
        if (alpha == 0) {
            return color;
        }
        // The factor runs from 1 down to 0, so alpha 255 gives factor 0 and therefore opaque
        // black.
        float factor = 1 - alpha / 255.0f;
        // Each channel is scaled and rounded half up by adding 0.5 before the int cast, and the
        // input's alpha byte is dropped; for 0xFF804020 with alpha 64 the factor is about 0.749,
        // giving channels 0x60, 0x30 and 0x18, so the result is 0xFF603018.
        int a = (int) ((color & 0xFF) * factor + 0.5) |
            (((int) (((color >> 16) & 0xFF) * factor + 0.5) << 16)) |
            0xFF000000 |
            (((int) (((color >> 8) & 0xFF) * factor + 0.5) << 8));
        return a;
    }

    /**
     * Uses one color for both the status bar and the navigation bar, and turns on ImmersionBar's
     * automatic dark-font switching.
     */
    public static final void setStatusBarColor2(Activity activity, @ColorInt int color) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        try {
            ImmersionBar.with(activity)
                    .barColorInt(color)
                    .statusBarColorInt(color)
                    .navigationBarColorInt(color)
                    .statusBarDarkFont(true, 0.2f)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .autoDarkModeEnable(true)
                    .navigationBarEnable(true)
                    .init();
        } catch (Exception ignored) {
        }
    }

    public static final void setStatusBarColorWithAlpha(Activity activity,
            @ColorInt int color,
            @IntRange(from = 0, to = 255) int alpha) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // setStatusBarColor only takes effect while the window draws system bar backgrounds and
        // the status bar is not translucent, so both flags are set first; this path has no try
        // block and leaves the navigation bar as it was.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(instance.blendWithAlpha(color, alpha));
    }

    /**
     * Takes its colors from resources and uses the same dark-font settings as setStatusBarColor2.
     */
    public static final void setDefaultStatusBar(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        try {
            ImmersionBar.with(activity)
                    .barColor(R.color.status_bar_color)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(true, 0.2f)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .autoDarkModeEnable(true)
                    .navigationBarEnable(true)
                    .init();
        } catch (Exception ignored) {
        }
    }

    public static final void setTransparentStatusBar(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        try {
            ImmersionBar.with(activity)
                    .transparentStatusBar()
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(true, 0.2f)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .autoDarkModeEnable(true)
                    .navigationBarEnable(true)
                    .init();
        } catch (Exception ignored) {
        }
    }

    /**
     * Same chain as setTransparentStatusBar plus fitsSystemWindows(false), so content is not
     * padded below the transparent status bar.
     */
    public static final void setFullScreenImmersion(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        try {
            ImmersionBar.with(activity)
                    .transparentStatusBar()
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(true, 0.2f)
                    .autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .autoDarkModeEnable(true)
                    .fitsSystemWindows(false)
                    .navigationBarEnable(true)
                    .init();
        } catch (Exception ignored) {
        }
    }
}
