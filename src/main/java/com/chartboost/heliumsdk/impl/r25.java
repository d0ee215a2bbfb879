package com.chartboost.heliumsdk.impl;

/** Process-wide services by type; the settings service is the one ServiceLocator hands out. */
public class r25 {
    private static final yc5 STATE = new yc5();

    @SuppressWarnings("unchecked")
    public static <T> T f(o25 type) {
        switch (type) {
            case SERVICE_SETTING:
                return (T) ServiceLocator.getService(ServiceType.SERVICE_SETTING);
            case SERVICE_STATE:
                return (T) STATE;
            default:
                return null;
        }
    }
}
