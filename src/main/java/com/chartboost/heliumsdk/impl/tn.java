package com.chartboost.heliumsdk.impl;

import com.bralerix.app.track.TrackSpec;

/** A page whose resources the batch unlock sheet unlocks one rewarded ad at a time. */
public interface tn {
    iw1 getUnlockAd();

    k71 getEmbeddedAd();

    TrackSpec buildVipTrackSpec();

    void batchUnlockResource(int index);

    void batchApplyResource();

    void onUnlockDismissed();
}
