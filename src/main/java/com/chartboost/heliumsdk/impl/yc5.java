package com.chartboost.heliumsdk.impl;

import com.bralerix.inputmethod.keyboard.ui.data.DataPipeline;

/**
 * The keyboard UI's state service (ServiceType SERVICE_STATE).
 */
public class yc5 {
    /**
     * A recycled pipeline stops reporting to its handler.
     */
    public void e(DataPipeline pipeline) {
        pipeline.setHandler(null);
    }
}
