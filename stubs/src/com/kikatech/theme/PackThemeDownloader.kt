// Stand-in for the maker's pack-theme download service (com.kikatech, not served by any registry):
// fetches a theme pack into the app's files and reports progress and the result through the local
// broadcasts that the theme detail pages listen to.
package com.kikatech.theme

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

object PackThemeDownloader {
    const val ACTION_STATUS = "com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED"
    const val ACTION_PROGRESS = "com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED"
    const val EXTRA_PACKAGE = "package_name"
    const val EXTRA_PROGRESS = "progress"
    const val EXTRA_STATUS = "status"
    const val STATUS_DONE = 1
    const val STATUS_FAILED = 2

    private val client by lazy { OkHttpClient() }

    fun file(context: Context, packageName: String): File = File(context.filesDir, "pack_themes/$packageName")

    fun download(context: Context, packageName: String, url: String?) {
        val app = context.applicationContext
        Thread {
            val ok = url != null && runCatching { fetch(app, packageName, url) }.isSuccess
            post(app, Intent(ACTION_STATUS).putExtra(EXTRA_PACKAGE, packageName)
                .putExtra(EXTRA_STATUS, if (ok) STATUS_DONE else STATUS_FAILED))
        }.start()
    }

    private fun fetch(context: Context, packageName: String, url: String) {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            check(response.isSuccessful && body != null)
            val total = body!!.contentLength()
            val target = file(context, packageName)
            target.parentFile?.mkdirs()
            val part = File(target.path + ".part")
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    var last = -1
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        val progress = if (total > 0) (done * 100 / total).toInt() else 0
                        if (progress != last) {
                            last = progress
                            post(context, Intent(ACTION_PROGRESS).putExtra(EXTRA_PACKAGE, packageName)
                                .putExtra(EXTRA_PROGRESS, progress))
                        }
                    }
                }
            }
            check(part.renameTo(target))
        }
    }

    private fun post(context: Context, intent: Intent) {
        Handler(Looper.getMainLooper()).post { LocalBroadcastManager.getInstance(context).sendBroadcast(intent) }
    }
}
