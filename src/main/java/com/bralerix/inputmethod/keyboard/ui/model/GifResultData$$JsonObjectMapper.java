/*
 * LoganSquare JSON mapper for GifResultData that hands the generic data field to a mapper resolved
 * for the concrete type argument. parse reads one JSON object field by field through parseField
 * and returns null when the input is not an object. serialize writes the same four keys, leaving
 * out null data, errorMsg and tag but always writing errorCode.
 */
package com.bralerix.inputmethod.keyboard.ui.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.bluelinelabs.logansquare.util.SimpleArrayMap;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GifResultData$$JsonObjectMapper<T> extends JsonMapper<GifResultData<T>> {

    private final JsonMapper<T> m84ClassJsonMapper;

    public GifResultData$$JsonObjectMapper(ParameterizedType ownParameterizedType, ParameterizedType parameterizedType, SimpleArrayMap<ParameterizedType, JsonMapper> simpleArrayMap) {
        // Registers this mapper before resolving the inner one, so a type argument that refers
        // back to GifResultData reuses it instead of recursing without end.
        simpleArrayMap.put(ownParameterizedType, this);
        this.m84ClassJsonMapper = LoganSquare.mapperFor(parameterizedType, simpleArrayMap);
    }

    @Override
    public GifResultData<T> parse(JsonParser jsonParser) throws IOException {
        GifResultData<T> object = new GifResultData<T>();
        // At the start of input the parser has no current token yet, so it advances once to reach
        // the opening brace.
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
            parseField(object, fieldName, jsonParser);
            // Moves past any nested object or array that parseField did not consume, for example
            // an unknown key holding an object, so the loop lands on the next field name.
            jsonParser.skipChildren();
        }
        return object;
    }

    @Override
    public void parseField(GifResultData<T> object, String fieldName, JsonParser jsonParser) throws IOException {
        if ("data".equals(fieldName)) {
            object.data = m84ClassJsonMapper.parse(jsonParser);
        } else if ("errorCode".equals(fieldName)) {
            // An absent key leaves the int at 0.
            object.errorCode = jsonParser.getValueAsInt();
        } else if ("errorMsg".equals(fieldName)) {
            object.errorMsg = jsonParser.getValueAsString(null);
        } else if ("tag".equals(fieldName)) {
            object.tag = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(GifResultData<T> object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.data != null) {
            jsonGenerator.writeFieldName("data");
            m84ClassJsonMapper.serialize(object.data, jsonGenerator, true);
        }
        jsonGenerator.writeNumberField("errorCode", object.errorCode);
        if (object.errorMsg != null) {
            jsonGenerator.writeStringField("errorMsg", object.errorMsg);
        }
        if (object.tag != null) {
            jsonGenerator.writeStringField("tag", object.tag);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
