/*
 * A Room row in kaomoji_kb_group with a non-null primary key, a title and a type, built through
 * the constructor with matching names.
 */
package com.bralerix.app.data.model.kaomoji;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "kaomoji_kb_group")
public class KaomojiKbGroup {
    @PrimaryKey
    @NonNull
    public String kbGroupKey;
    public String kbGroupTitle;
    public int type;

    public KaomojiKbGroup(@NonNull String kbGroupKey, String kbGroupTitle, int type) {
        this.kbGroupKey = kbGroupKey;
        this.kbGroupTitle = kbGroupTitle;
        this.type = type;
    }
}
