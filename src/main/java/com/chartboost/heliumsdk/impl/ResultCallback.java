package com.chartboost.heliumsdk.impl;

/**
 * Callback interface with one method, onResult, which receives a ResultEmitter for values of type
 * T.
 */
public interface ResultCallback<T> {

    void onResult(ResultEmitter<T> result);

}
