package com.chartboost.heliumsdk.impl

import android.app.WallpaperManager
import android.content.Context
import android.os.Build
import java.io.File

/** Sets an image file as the system wallpaper: which = FLAG_SYSTEM, FLAG_LOCK or null for both. */
object db6 {
    fun d(context: Context, file: File, which: Int?) {
        val manager = WallpaperManager.getInstance(context)
        file.inputStream().use { input ->
            if (which != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.setStream(input, null, true, which)
            } else {
                manager.setStream(input)
            }
        }
    }
}
