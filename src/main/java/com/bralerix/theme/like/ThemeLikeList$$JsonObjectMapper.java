/*
 * Reads and writes a ThemeLikeList as JSON whose only recognised field, theme_list, is an array of
 * ThemeLike objects. parse walks the outer object the same way the ThemeLike mapper does, and both
 * directions hand each array element to the ThemeLike mapper held in a static field.
 */
package com.bralerix.theme.like;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ThemeLikeList$$JsonObjectMapper extends JsonMapper<ThemeLikeList> {

    /**
     * Looked up once when the class loads and shared by parse and serialize for every element.
     */
    private static final JsonMapper<ThemeLike> COM_QISI_THEME_LIKE_THEMELIKE__JSONOBJECTMAPPER = LoganSquare.mapperFor(ThemeLike.class);

    @Override
    public ThemeLikeList parse(JsonParser jsonParser) throws IOException {
        ThemeLikeList instance = new ThemeLikeList();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(ThemeLikeList object, String fieldName, JsonParser jsonParser) throws IOException {
        if ("theme_list".equals(fieldName)) {
            // A theme_list that is not an array, such as null or a string, sets the list to null;
            // skipChildren in parse then steps past an object value left unread.
            if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY) {
                object.setThemeList(null);
                return;
            }
            ArrayList<ThemeLike> list = new ArrayList<ThemeLike>();
            // Each element goes to the ThemeLike mapper, which skips a non-object and returns
            // null, so [{"g":"a"}, 5] yields a two-entry list whose second entry is null.
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                list.add(COM_QISI_THEME_LIKE_THEMELIKE__JSONOBJECTMAPPER.parse(jsonParser));
            }
            object.setThemeList(list);
        }
    }

    @Override
    public void serialize(ThemeLikeList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // A null list writes no theme_list field, an empty list writes "theme_list":[], and null
        // elements are dropped, so the written array can be shorter than the list.
        List<ThemeLike> lklist = object.getThemeList();
        if (lklist != null) {
            jsonGenerator.writeFieldName("theme_list");
            jsonGenerator.writeStartArray();
            for (ThemeLike lkobject : lklist) {
                if (lkobject != null) {
                    COM_QISI_THEME_LIKE_THEMELIKE__JSONOBJECTMAPPER.serialize(lkobject, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

}
