/*
 * A Room row in kaomoji_profile keyed by key. Room does not store a list column directly, so the
 * content list needs a TypeConverter for List of KaomojiContent on the database.
 */
package com.bralerix.app.data.model.kaomoji;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

@Entity(tableName = "kaomoji_profile")
public class KaomojiProfile {
    @PrimaryKey
    @NonNull
    public String key;
    public int type;
    public String kbGroupKey;
    public List<KaomojiContent> content;

    public KaomojiProfile(@NonNull String key, int type, String kbGroupKey, List<KaomojiContent> content) {
        this.key = key;
        this.type = type;
        this.kbGroupKey = kbGroupKey;
        this.content = content;
    }
}
