/*
 * Room entity for the halloween table: a content string under a non-null primary key; content may
 * be null.
 */
package halloween.data.module;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "halloween")
public class HalloweenItem {
    @PrimaryKey
    @NonNull
    public String key;
    public String content;

    public HalloweenItem(@NonNull String key, String content) {
        this.key = key;
        this.content = content;
    }
}
