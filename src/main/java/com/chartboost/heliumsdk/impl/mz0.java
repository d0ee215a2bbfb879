package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaberia.diy.coolfont.model.db.CoolFontItemData;

import java.util.List;

/** Room DAO of the user's own cool fonts (getCoolFontDao), read and written by rz0. */
@Dao
public interface mz0 {
    @Query("SELECT * FROM cool_font_list ORDER BY CAST(updateTime AS INTEGER) DESC")
    List<CoolFontItemData> a();

    @Query("SELECT * FROM cool_font_list WHERE `key` = :key")
    CoolFontItemData b(String key);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long c(CoolFontItemData item);

    @Query("DELETE FROM cool_font_list WHERE `key` = :key")
    int d(String key);
}
