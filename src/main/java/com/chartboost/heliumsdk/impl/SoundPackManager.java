/*
 * Shared entry point for key-sound packs: checks whether a pack can be used and wraps its package
 * name as a PackageThemeSound.
 */
package com.chartboost.heliumsdk.impl;

import android.text.TextUtils;

import com.kika.kikaguide.moduleBussiness.sound.model.Sound;

/** Downloaded key-sound packs. */
public class SoundPackManager {
    private static final SoundPackManager INSTANCE = new SoundPackManager();

    public static SoundPackManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable(Sound sound) {
        // Usable only when non-null, not downloading and with a non-empty name.
        return sound != null && !sound.isDownloading && !TextUtils.isEmpty(sound.name);
    }

    public static ThemeSound createThemeSound(Sound sound) {
        // TextUtils.isEmpty counts null as empty, so a missing package name returns null.
        if (sound == null || TextUtils.isEmpty(sound.pkgName)) {
            return null;
        }
        // Each call builds a new instance.
        return new PackageThemeSound(sound.pkgName);
    }
}
