package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import halloween.data.module.FestivalItem;

import java.util.List;

/** Room DAO of the festival table (getFestivalDao). */
@Dao
public interface tl1 {
    @Query("SELECT * FROM festival WHERE category = :category AND lan = :lan ORDER BY time DESC")
    List<FestivalItem> queryByCategory(String category, String lan);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FestivalItem> list);
}
