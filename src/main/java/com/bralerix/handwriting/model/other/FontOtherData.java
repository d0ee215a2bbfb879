/*
 * A Room table row in font_other_list, keyed by font key, holding the font's lock type, a JSON
 * info text and an extra text.
 */
package com.bralerix.handwriting.model.other;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "font_other_list")
public class FontOtherData {
    @PrimaryKey
    @NonNull
    public String key;
    public int lockType;
    public String jsonInfo;
    public String extra;

    /**
     * Room can build rows through this constructor because its parameters match the field names.
     */
    public FontOtherData(@NonNull String key, int lockType, String jsonInfo, String extra) {
        this.key = key;
        this.lockType = lockType;
        this.jsonInfo = jsonInfo;
        this.extra = extra;
    }
}
