/*
 * Selects which service r25.f returns: the settings service or the shared yc5 instance.
 */
package com.chartboost.heliumsdk.impl;

public enum o25 {
    SERVICE_SETTING,
    SERVICE_STATE
}
