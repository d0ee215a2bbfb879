/*
 * Bounded pool of DataPipeline objects built on the AndroidX SimplePool. acquire(name, store)
 * reuses a released instance or builds a new one bound to this pool. release wipes an instance
 * before storing it.
 */
package com.bralerix.inputmethod.keyboard.ui.data;

import androidx.core.util.Pools;

public class DataPipelinePool extends Pools.SimplePool<DataPipeline> {

    public DataPipelinePool(int maxPoolSize) {
        super(maxPoolSize);
    }

    public DataPipeline acquire(String name, PipelineDataStore dataStore) {
        DataPipeline dataPipeline = acquire();
        if (dataPipeline == null) {
            dataPipeline = new DataPipeline(name, dataStore, this);
        } else {
            dataPipeline.store = dataStore;
            dataPipeline.name = name;
            // The plain acquire below has already cleared store and name, so they must be set
            // again here.
            dataPipeline.handler = null;
        }
        return dataPipeline;
    }

    @Override
    public boolean release(DataPipeline instance) {
        instance.store = null;
        instance.name = null;
        instance.handler = null;
        // If the pool is full the base returns false, but the fields above are cleared either way.
        return super.release(instance);
    }

    @Override
    public DataPipeline acquire() {
        DataPipeline dataPipeline = super.acquire();
        if (dataPipeline != null) {
            dataPipeline.store = null;
            dataPipeline.name = null;
        }
        return dataPipeline;
    }
}
