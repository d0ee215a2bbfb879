/*
 * Room entity for the festival table, one stored greeting per key, which is the primary key. key,
 * lan, category and extra are non-null, content may be null, and time is a plain long.
 */
package halloween.data.module;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "festival")
public class FestivalItem {
    @PrimaryKey
    @NonNull
    public String key;
    public String content;
    @NonNull
    public String lan;
    @NonNull
    public String category;
    public long time;
    @NonNull
    public String extra;

    public FestivalItem(@NonNull String key, String content, @NonNull String lan, @NonNull String category,
                        long time, @NonNull String extra) {
        this.key = key;
        this.content = content;
        this.lan = lan;
        this.category = category;
        this.time = time;
        this.extra = extra;
    }
}
