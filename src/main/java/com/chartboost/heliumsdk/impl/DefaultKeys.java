/*
 * Holds preference keys created once, when the class loads, through Preferences.Factory; the
 * singleton exposes only the primary key, and the third key is derived from the second.
 */
package com.chartboost.heliumsdk.impl;

public final class DefaultKeys {

    public static final DefaultKeys INSTANCE = new DefaultKeys();
    private static final Preferences.PreferenceKey primaryKey = Preferences.Factory.createKey();
    private static final Preferences.PreferenceKey secondaryKey = Preferences.Factory.createKey();
    private static final Preferences.PreferenceKey derivedKey = Preferences.Factory.deriveKey(secondaryKey);

    private DefaultKeys() {
    }
    public final Preferences.PreferenceKey getPrimaryKey() {
        return primaryKey;
    }

}
