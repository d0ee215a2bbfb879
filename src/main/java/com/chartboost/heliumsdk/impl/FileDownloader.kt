package com.chartboost.heliumsdk.impl

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** Downloads one URL into a file through the app's OkHttp client. */
object FileDownloader {
    /** False, with no file left behind, when the request or the write fails. */
    suspend fun download(url: String, file: File): Boolean = withContext(Dispatchers.IO) {
        val part = File(file.path + ".part")
        try {
            f04.d().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) return@withContext false
                file.parentFile?.mkdirs()
                part.outputStream().use { body.byteStream().copyTo(it) }
            }
            part.renameTo(file)
        } catch (e: Exception) {
            part.delete()
            false
        }
    }
}
