/*
 * Room DAO for font_other_list that reads every FontOtherData row or inserts one, replacing any
 * row with the same primary key.
 */
package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bralerix.handwriting.model.other.FontOtherData;

import java.util.List;

@Dao
public interface eu1 {
    @Query("SELECT * FROM font_other_list")
    List<FontOtherData> queryAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FontOtherData data);
}
