package com.chartboost.heliumsdk.impl;

/**
 * The kaomoji panel's event sender.
 */
public class zw2 implements nl {
}
