// Stand-in for the TopOn (AnyThink) SDK entry point: initialises at once, nothing leaves the device.
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {
    public interface DeviceInfoCallback {
        void deviceInfo(String info);
    }

    private static boolean initialized;

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
        // Only sets the flag, ignoring appId and appKey, which TopOn's init uses.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void setGDPRUploadDataLevel(Context context, int level) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo(android.os.Build.MODEL);
    }
}
