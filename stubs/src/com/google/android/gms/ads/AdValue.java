// Stand-in for Google Mobile Ads' paid-event value.
package com.google.android.gms.ads;

/**
 * Unlike Google Mobile Ads, this stub has no getters.
 */
public final class AdValue {
    private final long valueMicros;
    private final String currencyCode;

    public AdValue(long valueMicros, String currencyCode) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    @Override
    public String toString() {
        return valueMicros + " " + currencyCode;
    }
}
