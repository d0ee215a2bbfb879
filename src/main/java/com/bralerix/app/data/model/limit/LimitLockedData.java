/*
 * A Room row in limit_locked_list keyed by key, with a type string, a group key and an int status,
 * filled through the matching constructor.
 */
package com.bralerix.app.data.model.limit;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "limit_locked_list")
public class LimitLockedData {
    @PrimaryKey
    @NonNull
    public String key;
    public String type;
    public String groupKey;
    public int status;

    public LimitLockedData(@NonNull String key, String type, String groupKey, int status) {
        this.key = key;
        this.type = type;
        this.groupKey = groupKey;
        this.status = status;
    }
}
