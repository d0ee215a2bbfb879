/*
 * Turns a downloaded effect archive into its folder under files/diy_effect. It unpacks into a
 * temporary "<name>.unpack" folder first, so a half-written folder never appears under the real
 * name.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Key press effects on the device: "<name>.zip" as downloaded, unpacked into the folder "<name>". */
class EffectFileControl {
    fun getEffectFile(context: Context, name: String): File = File(File(context.filesDir, "diy_effect"), name)

    /** Unpacks the item's downloaded archive; false leaves no folder, so the item still counts as not downloaded. */
    suspend fun unpackEffect(context: Context, item: ButtonEffectItem): Boolean = withContext(Dispatchers.IO) {
        val zip = getEffectFile(context, item.name + ".zip")
        val dir = getEffectFile(context, item.name)
        val temp = getEffectFile(context, item.name + ".unpack")
        try {
            temp.deleteRecursively()
            var count = 0
            ZipInputStream(zip.inputStream()).use { input ->
                while (true) {
                    val entry = input.nextEntry ?: break
                    // Each entry must resolve inside the temporary folder; an entry like
                    // "../x.png" aborts the whole unpack with false.
                    val out = File(temp, entry.name)
                    val base = temp.canonicalPath
                    val target = out.canonicalPath
                    if (target != base && !target.startsWith(base + File.separator)) {
                        throw IOException("Invalid entry: " + entry.name)
                    }
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        out.outputStream().use { input.copyTo(it) }
                        // Only files are counted, so an archive holding just folders yields false.
                        count++
                    }
                }
            }
            // Any older folder is removed before the rename, so a success replaces it.
            dir.deleteRecursively()
            count > 0 && temp.renameTo(dir)
        } catch (e: Exception) {
            false
        } finally {
            // The temp folder and the archive are removed on success and failure alike, so a
            // failed unpack needs a fresh download.
            temp.deleteRecursively()
            zip.delete()
        }
    }
}
