/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.chartboost.heliumsdk.impl;

public interface Marker {
}
