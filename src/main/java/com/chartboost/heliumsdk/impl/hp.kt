package com.chartboost.heliumsdk.impl

import android.graphics.Bitmap
import java.io.File

/** Bitmap files. */
object hp {
    /** Writes [bitmap] to [file]; null when there is no bitmap or it could not be written. */
    @JvmStatic
    fun r(bitmap: Bitmap?, file: File, format: Bitmap.CompressFormat, quality: Int): File? {
        bitmap ?: return null
        file.parentFile?.mkdirs()
        val written = file.outputStream().use { bitmap.compress(format, quality, it) }
        return if (written) file else null
    }
}
