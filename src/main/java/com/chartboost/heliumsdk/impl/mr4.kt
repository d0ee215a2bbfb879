package com.chartboost.heliumsdk.impl

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL

/** Downloads a file once into the cache folder; null when it cannot be had. */
object mr4 {
    suspend fun c(url: String, context: Context): File? = withContext(Dispatchers.IO) {
        val file = File(File(context.cacheDir, "icons"), url.hashCode().toUInt().toString(16))
        if (file.exists()) return@withContext file
        try {
            file.parentFile?.mkdirs()
            val part = File(file.path + ".part")
            URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
            if (part.renameTo(file)) file else null
        } catch (e: Exception) {
            null
        }
    }
}
