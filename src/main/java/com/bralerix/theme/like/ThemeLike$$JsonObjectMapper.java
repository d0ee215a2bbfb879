/*
 * Reads and writes ThemeLike objects as JSON for LoganSquare using Jackson's streaming parser and
 * generator. parse walks the fields of one object and hands each value to parseField, which
 * matches either the long field name or its one-letter alias; serialize writes only the long
 * names.
 */
package com.bralerix.theme.like;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ThemeLike$$JsonObjectMapper extends JsonMapper<ThemeLike> {

    @Override
    public ThemeLike parse(JsonParser jsonParser) throws IOException {
        ThemeLike instance = new ThemeLike();
        // A fresh parser has no current token yet, so it is advanced once; any value other than an
        // object start is skipped and yields null instead of an instance.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        // Each step lands on a field name, moves to its value and lets parseField read it;
        // skipChildren then steps over any object or array value parseField did not consume, so
        // unknown nested fields keep the loop aligned.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(ThemeLike object, String fieldName, JsonParser jsonParser) throws IOException {
        // Unmatched names are ignored; getValueAsString(null) gives null for a JSON null or
        // structured value, and getValueAsLong and getValueAsInt give 0 when the value cannot be
        // converted.
        if ("key".equals(fieldName) || "g".equals(fieldName)) {
            object.setKey(jsonParser.getValueAsString(null));
        }
        else if ("likedTime".equals(fieldName) || "k".equals(fieldName)) {
            object.setLikedTime(jsonParser.getValueAsLong());
        }
        else if ("pkg_name".equals(fieldName) || "h".equals(fieldName)) {
            object.setPkgName(jsonParser.getValueAsString(null));
        }
        else if ("preview".equals(fieldName) || "i".equals(fieldName)) {
            object.setPreviewUrl(jsonParser.getValueAsString(null));
        }
        else if ("vip".equals(fieldName) || "j".equals(fieldName)) {
            object.setVip(jsonParser.getValueAsInt());
        }
    }

    @Override
    public void serialize(ThemeLike object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // Null strings are left out, while likedTime and vip are primitives and always written, so
        // parsing {"g":"a"} and serializing it gives {"key":"a","likedTime":0,"vip":0}.
        if (object.getKey() != null) {
            jsonGenerator.writeStringField("key", object.getKey());
        }
        jsonGenerator.writeNumberField("likedTime", object.getLikedTime());
        if (object.getPkgName() != null) {
            jsonGenerator.writeStringField("pkg_name", object.getPkgName());
        }
        if (object.getPreviewUrl() != null) {
            jsonGenerator.writeStringField("preview", object.getPreviewUrl());
        }
        jsonGenerator.writeNumberField("vip", object.getVip());
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
