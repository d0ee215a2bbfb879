/*
 * Room access to rows of font_svg_list, matched by fontKey or by the entity's primary key.
 */
package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bralerix.handwriting.model.FontItemSvgData;

@Dao
public interface au1 {
    @Query("SELECT * FROM font_svg_list WHERE fontKey = :key")
    FontItemSvgData queryFontSvg(String key);

    /**
     * Default ABORT strategy: a clashing primary key throws, unlike replaceFontSvg.
     */
    @Insert
    void insertFontSvg(FontItemSvgData data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void replaceFontSvg(FontItemSvgData data);

    @Delete
    void deleteFontSvg(FontItemSvgData data);
}
