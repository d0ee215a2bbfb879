/*
 * Marker interface that extends BaseDataSource without adding any members.
 */
package com.chartboost.heliumsdk.impl;

public interface LocalDataSource extends BaseDataSource {}
