package com.chartboost.heliumsdk.impl;

import android.content.Context;
import android.os.Vibrator;

/** Key-press feedback: the key sound (KeyboardSoundPlayer) and vibration. */
public class kg extends KeyboardSoundPlayer {
    private Vibrator vibrator;

    public static kg h() {
        return (kg) KeyboardSoundPlayer.getInstance();
    }

    /** The key sound; null plays none of a theme's own. */
    public void w(ThemeSound sound) {
        setThemeSound(sound);
    }

    /** Fetches the system services the feedback uses. */
    public void j() {
        vibrator = (Vibrator) ke.b().a().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public boolean i() {
        return vibrator != null && vibrator.hasVibrator();
    }

    /** Vibrates for the given milliseconds; a negative duration (system default) does nothing here. */
    public void x(int milliseconds) {
        if (vibrator != null && milliseconds > 0) {
            vibrator.vibrate(milliseconds);
        }
    }
}
