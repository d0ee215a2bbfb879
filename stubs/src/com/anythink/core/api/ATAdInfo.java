// Stand-in for TopOn's ATAdInfo: describes the placeholder ad that was shown.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo(placementId=" + placementId + ")";
    }
}
