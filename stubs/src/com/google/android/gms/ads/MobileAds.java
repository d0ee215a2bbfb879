// Stand-in for Google Mobile Ads: initialises at once and reports its adapter ready.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus ready = () -> AdapterStatus.State.READY;
        InitializationStatus status = () -> Collections.singletonMap(MobileAds.class.getName(), ready);
        // Google Mobile Ads calls back after initialization finishes, not within initialize as
        // here.
        listener.onInitializationComplete(status);
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
