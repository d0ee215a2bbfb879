/*
 * Draws one bitmap into a place given in fractions of a safe zone, overriding c33's bounds and
 * draw. bounds turns the fractions into pixels; draw either crops the bitmap to fill that place or
 * scales it to fit and centres it.
 */
package com.chartboost.heliumsdk.impl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.SizeF
import android.widget.ImageView.ScaleType

/**
 * A bitmap layer: [rect] is its place inside [safeZone] in fractions (0..1), so (0, 0, 1, 1) fills
 * the zone. CENTER_CROP fills the place, anything else fits inside it.
 */
class ap @JvmOverloads constructor(
    private var bitmap: Bitmap,
    private val scaleType: ScaleType,
    private val rect: RectF,
    private val safeZone: RectF,
    val type: Int? = null
) : c33() {

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

    /**
     * Zone (100,200,500,600) with rect (0.25,0,0.75,0.5) gives (200,200,400,400).
     */
    override fun bounds(): RectF = RectF(
        safeZone.left + rect.left * safeZone.width(),
        safeZone.top + rect.top * safeZone.height(),
        safeZone.left + rect.right * safeZone.width(),
        safeZone.top + rect.bottom * safeZone.height()
    )

    /** The layer's size in the maker view, the ratio a replacement picture is cropped to. */
    fun g(): SizeF? {
        val b = bounds()
        // Null when the place has no area.
        return if (b.width() > 0 && b.height() > 0) SizeF(b.width(), b.height()) else null
    }

    fun replace(bitmap: Bitmap) {
        // The next draw uses the new bitmap; the old one is not recycled here.
        this.bitmap = bitmap
    }

    override fun draw(canvas: Canvas) {
        val dst = bounds()
        val bw = bitmap.width.toFloat()
        val bh = bitmap.height.toFloat()
        // Stops before dividing by a zero bitmap size.
        if (dst.isEmpty || bw <= 0 || bh <= 0) return
        if (scaleType == ScaleType.CENTER_CROP) {
            // 1000x500 into 200x200: scale 0.4, so the source window is 500x500 at
            // (250,0,750,500), cutting the sides.
            val scale = maxOf(dst.width() / bw, dst.height() / bh)
            val w = dst.width() / scale
            val h = dst.height() / scale
            val src = Rect(((bw - w) / 2).toInt(), ((bh - h) / 2).toInt(), ((bw + w) / 2).toInt(), ((bh + h) / 2).toInt())
            canvas.drawBitmap(bitmap, src, dst, paint)
        } else {
            // 1000x500 into 200x200: scale 0.2 gives 200x100, centred vertically, leaving bands
            // above and below.
            val scale = minOf(dst.width() / bw, dst.height() / bh)
            val w = bw * scale
            val h = bh * scale
            canvas.drawBitmap(bitmap, null, RectF(dst.centerX() - w / 2, dst.centerY() - h / 2, dst.centerX() + w / 2, dst.centerY() + h / 2), paint)
        }
    }
}
