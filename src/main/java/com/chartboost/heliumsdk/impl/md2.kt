package com.chartboost.heliumsdk.impl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.bumptech.glide.Glide

/** Blocking bitmap loads for the story and puzzle makers; call off the main thread. */
object md2 {
    fun a(uri: Uri, context: Context): Bitmap? = runCatching {
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }.getOrNull()

    fun b(url: String, context: Context): Bitmap? = runCatching {
        Glide.with(context).asBitmap().load(url).submit().get()
    }.getOrNull()
}
