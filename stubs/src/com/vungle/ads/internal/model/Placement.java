// Stand-in for Vungle's placement model (read by the first commit's InterstitialAdLoader).
package com.vungle.ads.internal.model;

public final class Placement {
    private final boolean interstitial;

    public Placement(boolean interstitial) {
        this.interstitial = interstitial;
    }

    public boolean isInterstitial() {
        return interstitial;
    }
}
