package com.chartboost.heliumsdk.impl;

import androidx.fragment.app.FragmentActivity;

/** A page whose resource the unlock sheet unlocks, downloads and applies. */
public interface i16 {
    void setResourceListener(lr4 listener);

    void unlockResource();

    void applyResource();

    String getUnlockedTitle();

    FragmentActivity getResourcePage();

    k71 getEmbeddedAd();

    iw1 getUnlockAd();
}
