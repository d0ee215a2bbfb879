// Stand-in for TopOn's AdError.
package com.anythink.core.api;

public class AdError {
    public final String platformMSG;

    public AdError(String platformMSG) {
        this.platformMSG = platformMSG;
    }

    public String getPlatformMSG() {
        return platformMSG;
    }

    public String printStackTrace() {
        return "AdError: " + platformMSG;
    }
}
