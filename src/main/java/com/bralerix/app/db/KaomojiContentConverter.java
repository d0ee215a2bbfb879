/*
 * Room type converters that turn a kaomoji content list into Gson JSON text for one column, and
 * back again.
 */
package com.bralerix.app.db;

import androidx.room.TypeConverter;

import com.bralerix.app.data.model.kaomoji.KaomojiContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Stores KaomojiProfile.content as JSON text. */
public class KaomojiContentConverter {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromContent(List<KaomojiContent> content) {
        // Null stays null in both directions.
        return content == null ? null : GSON.toJson(content);
    }

    @TypeConverter
    public static List<KaomojiContent> toContent(String json) {
        // The TypeToken keeps the element type, which erasure would drop, so Gson builds
        // KaomojiContent objects instead of maps.
        return json == null ? null : GSON.fromJson(json, new TypeToken<List<KaomojiContent>>() {}.getType());
    }
}
