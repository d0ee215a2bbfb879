/*
 * Maps a ServiceType to its shared instance; callers cast the returned Object.
 */
package com.chartboost.heliumsdk.impl;

/** Process-wide services by type. */
public class ServiceLocator {
    public static Object getService(ServiceType type) {
        // A null type throws NullPointerException here, as with any Java enum switch.
        switch (type) {
            case SERVICE_SETTING:
                return DeviceSettings.getInstance();
            default:
                return null;
        }
    }
}
