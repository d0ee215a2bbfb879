/*
 * Supplies a value of type T on demand through its single get method.
 */
package com.chartboost.heliumsdk.impl;

public interface ValueProvider<T> {
    T get();
}
