package com.chartboost.heliumsdk.impl;

import com.bralerix.inputmethod.keyboard.ui.data.DataPipeline;

/**
 * Hooks around a pipeline store's reads and writes: c before and a after a read, d before and b
 * after a write.
 */
public interface sc5 {
    void a(DataPipeline pipeline, String key);

    void b(DataPipeline pipeline, String key);

    void c(DataPipeline pipeline, String key);

    void d(DataPipeline pipeline, String key);
}
