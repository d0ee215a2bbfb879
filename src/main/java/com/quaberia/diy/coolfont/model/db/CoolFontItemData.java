/*
 * A Room row of the cool_font_list table, keyed by key; every column but the int lock is a
 * non-null string, so letters and extra are kept as text and both times as strings.
 */
package com.quaberia.diy.coolfont.model.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "cool_font_list")
public class CoolFontItemData {
    @PrimaryKey
    @NonNull
    public String key;
    @NonNull
    public String name;
    @NonNull
    public String createTime;
    @NonNull
    public String updateTime;
    @NonNull
    public String letters;
    public int lock;
    @NonNull
    public String extra;

    /**
     * Room can build rows through this constructor because its parameters match every column.
     */
    public CoolFontItemData(@NonNull String key, @NonNull String name, @NonNull String createTime,
                            @NonNull String updateTime, @NonNull String letters, int lock, @NonNull String extra) {
        this.key = key;
        this.name = name;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.letters = letters;
        this.lock = lock;
        this.extra = extra;
    }
}
