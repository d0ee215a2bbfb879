package com.chartboost.heliumsdk.impl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color

/**
 * Prepares a drawn character for tracing: opaque, black strokes on white.
 */
class ks5 {
    fun a(bitmap: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return result
    }
}
