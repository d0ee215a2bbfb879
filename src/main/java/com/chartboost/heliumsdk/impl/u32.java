package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import halloween.data.module.HalloweenItem;

import java.util.List;

/** Room DAO of the halloween table (getHalloweenDao). */
@Dao
public interface u32 {
    @Query("SELECT * FROM halloween")
    List<HalloweenItem> queryAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<HalloweenItem> list);
}
