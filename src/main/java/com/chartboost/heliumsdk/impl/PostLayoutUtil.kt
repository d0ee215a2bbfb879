package com.chartboost.heliumsdk.impl

import android.view.View

object PostLayoutUtil {
    /** Runs [action] once [view] has been laid out. */
    @JvmStatic
    fun runAfterLayout(view: View, action: Runnable) {
        view.post(action)
    }
}
