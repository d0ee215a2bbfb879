/*
 * A Room row in kaomoji_recent holding a text, its type and a time. The primary key allows only
 * one row per key.
 */
package com.bralerix.app.data.model.kaomoji;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "kaomoji_recent")
public class KaomojiRecent {
    @PrimaryKey
    @NonNull
    public String key;
    public int type;
    public String content;
    public long time;

    public KaomojiRecent(@NonNull String key, int type, String content, long time) {
        this.key = key;
        this.type = type;
        this.content = content;
        this.time = time;
    }
}
