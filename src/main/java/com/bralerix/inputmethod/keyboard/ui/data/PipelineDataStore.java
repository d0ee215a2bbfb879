/*
 * Abstract named key-value store that DataPipeline instances read from and write to. When the
 * subclass supplies a handler, c and a surround each read and d and b surround each write, all
 * given the calling pipeline and key. Without a handler the map is used directly.
 */
package com.bralerix.inputmethod.keyboard.ui.data;

import com.chartboost.heliumsdk.impl.sc5;

import java.util.HashMap;
import java.util.Map;

public abstract class PipelineDataStore {

    protected String name;
    /**
     * One map per store, shared by every pipeline bound to it.
     */
    private Map<String, Object> values;

    public abstract sc5 getHandler();

    public PipelineDataStore(String name) {
        this.name = name;
        this.values = new HashMap<>();
    }

    protected Object readValue(DataPipeline dataPipeline, String key) {
        if (getHandler() != null) {
            getHandler().c(dataPipeline, key);
            Object res = values.get(key);
            getHandler().a(dataPipeline, key);
            return res;
        } else {
            return values.get(key);
        }
    }

    protected void writeValue(DataPipeline dataPipeline, String key, Object value) {
        if (getHandler() != null) {
            getHandler().d(dataPipeline, key);
            values.put(key, value);
            getHandler().b(dataPipeline, key);
        } else {
            values.put(key, value);
        }
    }

}
