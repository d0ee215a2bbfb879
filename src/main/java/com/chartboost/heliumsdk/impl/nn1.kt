package com.chartboost.heliumsdk.impl

import android.content.Context
import android.graphics.Bitmap
import java.io.File

/** File helpers. */
object nn1 {
    /** Copies an asset to [destPath]. */
    @JvmStatic
    fun e(context: Context, assetName: String, destPath: String) {
        val dest = File(destPath)
        dest.parentFile?.mkdirs()
        context.assets.open(assetName).use { input -> dest.outputStream().use { input.copyTo(it) } }
    }

    /** Saves [bitmap] as a PNG in the cache folder and returns the file. */
    @JvmStatic
    fun U(context: Context, bitmap: Bitmap): File {
        val file = File(context.cacheDir, "img_${System.currentTimeMillis()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
