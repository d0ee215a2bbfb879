// Stand-in for AppLovin MAX's loaded-ad description.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getNetworkName();

    String getAdUnitId();

    double getRevenue();
}
