/*
 * Holds a sound's package name, fixed at construction, and a volume starting at 1.
 */
package com.chartboost.heliumsdk.impl;

/** Key-press sound of a theme. */
public class ThemeSound {
    private final String packageName;
    private float volume = 1f;

    public ThemeSound(String packageName) {
        this.packageName = packageName;
    }

    public void setVolume(float volume) {
        // Stored as given, without a range check.
        this.volume = volume;
    }
}
