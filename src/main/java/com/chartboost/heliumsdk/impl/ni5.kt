package com.chartboost.heliumsdk.impl

import android.content.Context

/** Makes the app context known to the settings pages when they start before the application set it. */
object ni5 {
    @JvmStatic
    fun g(context: Context) {
        if (ke.b().a() == null) {
            ke.b().e(context)
        }
    }
}
