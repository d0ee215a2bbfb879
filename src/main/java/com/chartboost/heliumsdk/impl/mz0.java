package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaberia.diy.coolfont.model.db.CoolFontItemData;

import java.util.List;

/** Room DAO of the user's own cool fonts (getCoolFontDao). */
@Dao
public interface mz0 {
    @Query("SELECT * FROM cool_font_list ORDER BY updateTime DESC")
    List<CoolFontItemData> queryAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CoolFontItemData data);

    @Delete
    void delete(CoolFontItemData data);
}
