/*
 * Room row of table font_svg_list. The font key is the primary key, so each font has at most one
 * jsonPath row.
 */
package com.bralerix.handwriting.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "font_svg_list")
public class FontItemSvgData {
    @PrimaryKey
    @NonNull
    public String fontKey;
    public String jsonPath;

    public FontItemSvgData(@NonNull String fontKey, String jsonPath) {
        this.fontKey = fontKey;
        this.jsonPath = jsonPath;
    }
}
