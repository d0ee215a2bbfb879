package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Activity helpers. */
object a3 {
    /** Runs the block only while the activity is neither finishing nor destroyed. */
    @JvmStatic
    fun b(activity: Activity, block: () -> Unit) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            block()
        }
    }

    @JvmStatic
    fun c(activity: Activity, @StringRes resId: Int, duration: Int) {
        b(activity) { Toast.makeText(activity, resId, duration).show() }
    }

    @JvmStatic
    fun e(context: Context, @StringRes resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }
}
