package com.bralerix.inputmethod.hashtag.model.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "hash_tag_list")
public class HashTagItemData {
    @PrimaryKey
    @NonNull
    public String key;
    @NonNull
    public String title;
    @NonNull
    public String content;
    public int type;
    public int lockType;
    public int lock;
    @NonNull
    public String extra;

    public HashTagItemData(@NonNull String key, @NonNull String title, @NonNull String content, int type,
                           int lockType, int lock, @NonNull String extra) {
        this.key = key;
        this.title = title;
        this.content = content;
        this.type = type;
        this.lockType = lockType;
        this.lock = lock;
        this.extra = extra;
    }
}
