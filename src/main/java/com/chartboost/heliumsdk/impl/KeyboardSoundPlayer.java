package com.chartboost.heliumsdk.impl;

/** Holds the sound the keyboard plays on key presses. */
public class KeyboardSoundPlayer {
    private static final KeyboardSoundPlayer INSTANCE = new kg();
    private ThemeSound themeSound;

    public static KeyboardSoundPlayer getInstance() {
        return INSTANCE;
    }

    public void setThemeSound(ThemeSound themeSound) {
        this.themeSound = themeSound;
    }
}
