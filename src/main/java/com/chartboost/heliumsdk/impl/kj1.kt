package com.chartboost.heliumsdk.impl

import android.content.Context

/** Start-up hook LaunchActivity runs with the app context; its work is not in the tree, so it only keeps the context. */
object kj1 {
    var context: Context? = null
        private set

    fun a(context: Context) {
        this.context = context
    }
}
