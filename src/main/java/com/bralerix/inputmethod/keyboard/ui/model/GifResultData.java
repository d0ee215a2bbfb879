/*
 * Generic JSON result envelope holding a payload of type T plus errorCode, errorMsg and tag, each
 * mapped by LoganSquare to a key of the same name.
 */
package com.bralerix.inputmethod.keyboard.ui.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class GifResultData<T> {
    @JsonField(name = "data")
    public T data;

    @JsonField(name = "errorCode")
    public int errorCode;

    @JsonField(name = "errorMsg")
    public String errorMsg;

    @JsonField(name = "tag")
    public String tag;

    /**
     * Leaves out data and tag, and labels itself ResultData.
     */
    @Override
    public String toString() {
        return "ResultData{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
