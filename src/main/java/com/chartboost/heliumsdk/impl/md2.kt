package com.chartboost.heliumsdk.impl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Bitmap loads for the story and puzzle makers: [a] blocks (call off the main thread), [b] runs on the IO dispatcher. */
object md2 {
    fun a(uri: Uri, context: Context): Bitmap? = runCatching {
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }.getOrNull()

    suspend fun b(url: String, context: Context): Bitmap? = withContext(Dispatchers.IO) {
        runCatching { Glide.with(context).asBitmap().load(url).submit().get() }.getOrNull()
    }
}
