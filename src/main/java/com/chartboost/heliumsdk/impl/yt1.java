/*
 * Room generates the implementation of this data-access interface for the font_list table, mapping
 * each row to FontItemData.
 */
package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bralerix.handwriting.model.FontItemData;

import java.util.List;

@Dao
public interface yt1 {
    @Query("SELECT * FROM font_list ORDER BY time DESC")
    List<FontItemData> queryFonts();

    /**
     * Gives null when no row has that key.
     */
    @Query("SELECT * FROM font_list WHERE `key` = :key")
    FontItemData queryFont(String key);

    @Query("SELECT * FROM font_list")
    List<FontItemData> queryAllFonts();

    @Query("SELECT COUNT(*) FROM font_list")
    int countFonts();

    /**
     * A plain insert uses Room's default abort strategy, so a conflicting row fails here;
     * replaceFont overwrites it instead.
     */
    @Insert
    void insertFont(FontItemData data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void replaceFont(FontItemData data);

    @Delete
    void deleteFont(FontItemData data);
}
