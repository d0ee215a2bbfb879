package com.chartboost.heliumsdk.impl

import android.content.Context
import android.net.Uri
import java.io.File

/** Saves the DIY maker's backgrounds on the device. */
class z01 {
    /** A built-in background is read where it lies. */
    fun d(url: String): Uri? = Uri.parse(url)

    /** Downloads a server background once (kept by its URL) and gives its file, null when the download fails. */
    suspend fun c(context: Context, url: String): Uri? {
        val file = File(File(context.filesDir, "diy_background"), url.hashCode().toUInt().toString() + ".img")
        return if (file.exists() || FileDownloader.download(url, file)) Uri.fromFile(file) else null
    }
}
