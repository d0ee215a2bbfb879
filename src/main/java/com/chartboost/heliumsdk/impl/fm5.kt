package com.chartboost.heliumsdk.impl

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface

/** A line of text centred in the safe zone, kept [margin] away from its sides. */
class fm5(
    var text: String,
    color: Int,
    textSize: Float,
    typeface: Typeface?,
    private val margin: Float,
    private val safeZone: RectF
) : c33() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        this.textSize = textSize
        this.typeface = typeface
        textAlign = Paint.Align.CENTER
    }

    val typeface: Typeface?
        get() = paint.typeface

    fun setTypeface(typeface: Typeface?) {
        paint.typeface = typeface
    }

    /** Opacity in percent. */
    fun setAlpha(percent: Int) {
        paint.alpha = percent.coerceIn(0, 100) * 255 / 100
    }

    /** Fills the letters with a repeated picture; null goes back to the plain colour. */
    fun setTexture(bitmap: Bitmap?) {
        paint.shader = bitmap?.let { BitmapShader(it, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) }
    }

    override fun bounds(): RectF {
        val height = paint.fontSpacing
        return RectF(safeZone.left + margin, safeZone.centerY() - height / 2, safeZone.right - margin, safeZone.centerY() + height / 2)
    }

    override fun draw(canvas: Canvas) {
        val b = bounds()
        canvas.drawText(text, b.centerX(), b.centerY() - (paint.ascent() + paint.descent()) / 2, paint)
    }
}
