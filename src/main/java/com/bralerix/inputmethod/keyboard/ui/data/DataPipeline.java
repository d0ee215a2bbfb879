/*
 * Named handle that reads and writes keyed values in a PipelineDataStore, passing itself so the
 * store's handler sees which pipeline made each access. Instances come from a DataPipelinePool,
 * and recycle hands one back there, which nulls its store, name and handler. After that, getValue
 * yields null and setValue does nothing.
 */
package com.bralerix.inputmethod.keyboard.ui.data;

import com.chartboost.heliumsdk.impl.o25;
import com.chartboost.heliumsdk.impl.r25;
import com.chartboost.heliumsdk.impl.sc5;
import com.chartboost.heliumsdk.impl.yc5;

public class DataPipeline {

    protected PipelineDataStore store;
    protected DataPipelinePool pool;
    protected String name;
    protected sc5 handler;

    public DataPipeline(String name, PipelineDataStore dataStore, DataPipelinePool pool) {
        this.name = name;
        this.store = dataStore;
        this.pool = pool;
    }

    public void recycle() {
        ((yc5) r25.f(o25.SERVICE_STATE)).e(this);
        pool.release(this);
    }

    public Object getValue(String key) {
        if (store == null) return null;
        return store.readValue(this, key);
    }

    public DataPipeline setValue(String key, Object value) {
        if (store == null) return this;
        store.writeValue(this, key, value);
        return this;
    }

    public String getName() {
        return name;
    }

    public sc5 getHandler() {
        return handler;
    }

    /**
     * Unlike getValue and setValue, this needs a non-null store.
     */
    public String getStoreName() {
        return store.name;
    }

    public void setHandler(sc5 handler) {
        this.handler = handler;
    }

}
