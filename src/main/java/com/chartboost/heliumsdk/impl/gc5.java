/*
 * Room access to the standard SVG records: insertAll stores a list, replacing rows whose primary
 * key already exists, and queryAll returns the whole table.
 */
package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bralerix.handwriting.model.svg.StandardSvgData;

import java.util.List;

@Dao
public interface gc5 {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<StandardSvgData> list);

    @Query("SELECT * FROM standard_svg_list")
    List<StandardSvgData> queryAll();
}
