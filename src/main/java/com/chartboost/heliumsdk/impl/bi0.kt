package com.chartboost.heliumsdk.impl

import android.Manifest
import android.os.Build

object bi0 {
    object a_4 {
        /** Storage permissions needed to save images to the gallery; none from Android 10 (MediaStore). */
        fun c(): Array<String> =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else emptyArray()
    }
}
