// Stand-in for the data-source base type (SDK of unknown origin) that LocalDataSource extends.
package com.chartboost.heliumsdk.impl;

public interface BaseDataSource {}
