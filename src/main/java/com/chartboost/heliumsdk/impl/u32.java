package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;

/** Room DAO of the halloween table (getHalloweenDao); no call reads it yet. */
@Dao
public interface u32 {
}
