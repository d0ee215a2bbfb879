package com.chartboost.heliumsdk.impl

import android.content.Context
import com.kk.parallax3d.model.Parallax
import com.wallo.jbox2d.BoxElements
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL

/** Downloads a file once into the cache folder; null when it cannot be had. */
object CachedFileDownloader {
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

    /** A parallax wallpaper: its JSON names the layer images, which are fetched to local files. */
    suspend fun a(parallax: String, context: Context): Parallax? {
        val remote = runCatching { i32.c().fromJson(parallax, Parallax::class.java) }.getOrNull() ?: return null
        val files = remote.layers.map { c(it, context)?.path ?: return null }
        return Parallax(files)
    }

    /** A gravity wallpaper: its JSON names the background and element images, fetched to local files. */
    suspend fun b(gravityImage: String, context: Context): BoxElements? {
        val remote = runCatching { i32.c().fromJson(gravityImage, BoxElements::class.java) }.getOrNull() ?: return null
        val bg = c(remote.bgUrl, context)?.path ?: return null
        val elements = remote.elements.map { it.copy(url = c(it.url, context)?.path ?: return null) }
        return BoxElements(bg, elements)
    }
}
