// Stand-in for the AppLovin MAX SDK: initialises at once; no network.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public void setMediationProvider(String provider) {
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        // Calls back at once, on the caller's thread; AppLovin's initializeSdk completes
        // asynchronously.
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }
}
