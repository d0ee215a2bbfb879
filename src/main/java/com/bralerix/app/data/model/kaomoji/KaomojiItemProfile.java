/*
 * A Room row in kaomoji_item_profile keyed by contentKey, with name, type, content, lock, source
 * type, timestamps and an extra string. groupKey is a plain string column with no foreign key
 * declared. Room builds rows through the constructor, matching parameters to fields by name.
 */
package com.bralerix.app.data.model.kaomoji;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "kaomoji_item_profile")
public class KaomojiItemProfile {
    @PrimaryKey
    @NonNull
    public String contentKey;
    public String name;
    public int type;
    public String content;
    public int lock;
    public int sourceType;
    public String groupKey;
    public long createAt;
    public long updateAt;
    public String extra;

    public KaomojiItemProfile(@NonNull String contentKey, String name, int type, String content, int lock,
                              int sourceType, String groupKey, long createAt, long updateAt, String extra) {
        this.contentKey = contentKey;
        this.name = name;
        this.type = type;
        this.content = content;
        this.lock = lock;
        this.sourceType = sourceType;
        this.groupKey = groupKey;
        this.createAt = createAt;
        this.updateAt = updateAt;
        this.extra = extra;
    }
}
