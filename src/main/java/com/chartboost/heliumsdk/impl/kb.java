package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;

/** Room DAO of the shared item tables (getAppCommonDao): kaomoji item profiles and their keyboard groups; no call reads them yet. */
@Dao
public interface kb {
}
