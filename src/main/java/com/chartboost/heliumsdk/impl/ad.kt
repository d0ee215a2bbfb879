package com.chartboost.heliumsdk.impl

import android.content.res.Resources

class ad {
    companion object a {
        /** The screen height in pixels. */
        fun b(): Float = Resources.getSystem().displayMetrics.heightPixels.toFloat()
    }
}
