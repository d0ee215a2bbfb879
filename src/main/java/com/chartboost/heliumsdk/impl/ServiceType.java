/*
 * The keys ServiceLocator.getService accepts; only SERVICE_SETTING resolves to a service.
 */
package com.chartboost.heliumsdk.impl;

public enum ServiceType {
    SERVICE_SETTING
}
