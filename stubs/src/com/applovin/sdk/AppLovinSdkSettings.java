// Stand-in for AppLovin's SDK settings.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    public void setVerboseLogging(boolean verbose) {
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
    }
}
