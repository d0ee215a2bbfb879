// Stand-in for AppLovin MAX's ad format.
package com.applovin.mediation;

public final class MaxAdFormat {
    private final String label;

    public MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
