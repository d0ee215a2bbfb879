package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.Intent

/** Share helper. */
object l55 {
    /** Opens the system share sheet for plain text. */
    @JvmStatic
    fun h(activity: Activity, text: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        yc.b(activity, Intent.createChooser(send, null))
    }
}
