// Stand-in for the result emitter type (SDK of unknown origin) that ResultCallback receives.
package com.chartboost.heliumsdk.impl;

public interface ResultEmitter<T> {}
