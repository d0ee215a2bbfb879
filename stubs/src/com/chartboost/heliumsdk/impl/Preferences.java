// Stand-in for the preference-key factory (SDK of unknown origin) that DefaultKeys uses.
package com.chartboost.heliumsdk.impl;

public final class Preferences {
    public static final class PreferenceKey {
        final PreferenceKey base;

        PreferenceKey(PreferenceKey base) {
            this.base = base;
        }
    }

    public static final class Factory {
        public static PreferenceKey createKey() {
            return new PreferenceKey(null);
        }

        public static PreferenceKey deriveKey(PreferenceKey base) {
            return new PreferenceKey(base);
        }
    }
}
