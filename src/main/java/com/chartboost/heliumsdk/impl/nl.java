package com.chartboost.heliumsdk.impl;

/**
 * Sends a keyboard content panel's events.
 */
public interface nl {
}
