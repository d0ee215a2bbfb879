/*
 * Reads whether the base service is on by asking the DeviceSettings service from ServiceLocator
 * with the context from ke.b().a(); all other methods delegate to that read.
 */
package com.chartboost.heliumsdk.impl;

import android.content.Context;

public class ServiceSettingUtil {
    /**
     * 读取基础服务开启状态。
     */
    public static boolean readServiceSetting() {
        DeviceSettings service = (DeviceSettings)ServiceLocator.getService(ServiceType.SERVICE_SETTING);
        Context context = ke.b().a();
        return service.isServiceEnabled(context);
    }

    public static boolean isEnabled() {
        return readServiceSetting();
    }

    public static boolean isEnabledOrDefault() {
        return isEnabled();
    }

    /**
     * Gives 1 when enabled and 0 otherwise.
     */
    public static int getEnabledFlag() {
        return isEnabled() ? 1 : 0;
    }
}
