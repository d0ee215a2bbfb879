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
        if (jsonParser.h() == null) {
            jsonParser.Q();
        }
        if (jsonParser.h() != JsonToken.START_OBJECT) {
            jsonParser.R();
            // Input that is not a JSON object yields null, not an empty ThemeLike.
            return null;
        }
        while (jsonParser.Q() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.f();
            jsonParser.Q();
            parseField(instance, fieldName, jsonParser);
            jsonParser.R();
        }
        return instance;
    }

    @Override
    public void parseField(ThemeLike object, String fieldName, JsonParser jsonParser) throws IOException {
        // Each field is accepted under its long name or its one-letter alias; unknown names are
        // ignored.
        if ("key".equals(fieldName) || "g".equals(fieldName)) {
            object.setKey(jsonParser.N(null));
        }
        else if ("likedTime".equals(fieldName) || "k".equals(fieldName)) {
            object.setLikedTime(jsonParser.L());
        }
        else if ("pkg_name".equals(fieldName) || "h".equals(fieldName)) {
            object.setPkgName(jsonParser.N(null));
        }
        else if ("preview".equals(fieldName) || "i".equals(fieldName)) {
            object.setPreviewUrl(jsonParser.N(null));
        }
        else if ("vip".equals(fieldName) || "j".equals(fieldName)) {
            object.setVip(jsonParser.u());
        }
    }

    @Override
    public void serialize(ThemeLike object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.L();
        }
        // Null key, pkg_name and preview are left out. likedTime and vip are always written. Only
        // the long names are used.
        if (object.getKey() != null) {
            jsonGenerator.N("key", object.getKey());
        }
        jsonGenerator.u("likedTime", object.getLikedTime());
        if (object.getPkgName() != null) {
            jsonGenerator.N("pkg_name", object.getPkgName());
        }
        if (object.getPreviewUrl() != null) {
            jsonGenerator.N("preview", object.getPreviewUrl());
        }
        jsonGenerator.t("vip", object.getVip());
        if (writeStartAndEnd) {
            jsonGenerator.i();
        }
    }
}
