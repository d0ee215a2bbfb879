package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;

/** Room DAO of the festival table (getFestivalDao); no call reads it yet. */
@Dao
public interface tl1 {
}
