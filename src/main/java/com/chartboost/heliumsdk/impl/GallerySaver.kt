/*
 * Saves a bitmap as a PNG into the gallery and returns its content URI, or null when any step
 * fails or throws.
 */
package com.chartboost.heliumsdk.impl

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/** Writes bitmaps into the gallery (Pictures/<folder>). */
object GallerySaver {
    fun j(bitmap: Bitmap, context: Context, name: String, folder: String): Uri? = runCatching {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            // The .png suffix is dropped and then added back, so "cat" and "cat.png" both save as
            // "cat.png".
            put(MediaStore.Images.Media.DISPLAY_NAME, "${name.removeSuffix(".png")}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        // From Android 10 the media store places the file by relative path, and the PNG is written
        // through the returned URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folder)
        } else {
            // Before Android 10 the PNG is written straight to the public Pictures folder and then
            // registered with its absolute path.
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder)
            dir.mkdirs()
            val file = File(dir, "${name.removeSuffix(".png")}.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            @Suppress("DEPRECATION")
            values.put(MediaStore.Images.Media.DATA, file.absolutePath)
            return@runCatching resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return@runCatching null
        resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: return@runCatching null
        uri
    }.getOrNull()
}
