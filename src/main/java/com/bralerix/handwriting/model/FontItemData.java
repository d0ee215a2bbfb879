/*
 * Room row of table font_list keyed by the font key, holding a name, a time, JSON info, a lock
 * value and an extra string.
 */
package com.bralerix.handwriting.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "font_list")
public class FontItemData {
    @PrimaryKey
    @NonNull
    public String key;
    public String name;
    public long time;
    public String jsonInfo;
    /**
     * The column default of 1 applies to SQL inserts that omit the column.
     */
    @ColumnInfo(defaultValue = "1")
    public int lock;
    public String extra;

    public FontItemData(@NonNull String key, String name, long time, String jsonInfo, int lock, String extra) {
        this.key = key;
        this.name = name;
        this.time = time;
        this.jsonInfo = jsonInfo;
        this.lock = lock;
        this.extra = extra;
    }

    /**
     * Room ignores this constructor; it fills lock with 1 and extra with null.
     */
    @Ignore
    public FontItemData(@NonNull String key, String name, long time, String jsonInfo) {
        this(key, name, time, jsonInfo, 1, null);
    }
}
