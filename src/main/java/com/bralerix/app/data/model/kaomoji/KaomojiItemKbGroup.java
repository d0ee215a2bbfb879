/*
 * A Room row in kaomoji_item_kb_group keyed by itemGroupKey, holding a tab, title, type, source
 * type, order, two timestamps and an extra string. Room builds rows through the constructor, whose
 * parameter names match the fields.
 */
package com.bralerix.app.data.model.kaomoji;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "kaomoji_item_kb_group")
public class KaomojiItemKbGroup {
    /**
     * The key cannot be null, and a second row with the same key collides with the first.
     */
    @PrimaryKey
    @NonNull
    public String itemGroupKey;
    public String itemGroupTab;
    public String itemGroupTitle;
    public int type;
    public int sourceType;
    public int order;
    public long createAt;
    public long updateAt;
    public String extra;

    public KaomojiItemKbGroup(@NonNull String itemGroupKey, String itemGroupTab, String itemGroupTitle, int type,
                              int sourceType, int order, long createAt, long updateAt, String extra) {
        this.itemGroupKey = itemGroupKey;
        this.itemGroupTab = itemGroupTab;
        this.itemGroupTitle = itemGroupTitle;
        this.type = type;
        this.sourceType = sourceType;
        this.order = order;
        this.createAt = createAt;
        this.updateAt = updateAt;
        this.extra = extra;
    }
}
