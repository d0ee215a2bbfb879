/*
 * Draws a string in black on a white bitmap of the set size and returns it as a
 * GenerateCharBitmap. d and c change width and height but ignore zero or negative values, and b
 * scales the text size.
 */
package com.chartboost.heliumsdk.impl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.bralerix.handwriting.model.GenerateCharBitmap

/**
 * Renders a character in the standard typeface, for the characters the user did not draw.
 */
class dc5 {
    private var width = DEFAULT_SIZE
    private var height = DEFAULT_SIZE
    private var scale = 1f

    fun d(width: Int) {
        if (width > 0) this.width = width
    }

    fun c(height: Int) {
        if (height > 0) this.height = height
    }

    fun b(scale: Float) {
        this.scale = scale
    }

    fun a(charKey: String): GenerateCharBitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textAlign = Paint.Align.CENTER
            // The text size is 70% of the height times scale, so 512 px at scale 1 gives 358.4 px.
            textSize = height * 0.7f * scale
        }
        // ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on the bitmap.
        val y = height / 2f - (paint.descent() + paint.ascent()) / 2f
        canvas.drawText(charKey, width / 2f, y, paint)
        return GenerateCharBitmap(charKey, bitmap, true)
    }

    companion object {
        private const val DEFAULT_SIZE = 512
    }
}
