package com.chartboost.heliumsdk.impl

import android.content.Context
import android.view.View

/** Layout direction of the app's screens. */
object gk4 {
    @JvmStatic
    fun a(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
