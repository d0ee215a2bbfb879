// Stand-in for the image-cropping view library (com.lyft.android.scissors, not served by
// Maven Central): shows the image filling a centred frame of the given width/height ratio,
// the user drags and pinches it, and crop() returns the part inside the frame.
package com.lyft.android.scissors

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.max

/**
 * Unlike the scissors CropView, which is an ImageView, this stub is a plain View.
 */
class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var ratio = 1f
    private var bitmap: Bitmap? = null
    private var scale = 1f
    private var offsetX = 0f
    private var offsetY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private val shade = Paint().apply { color = Color.argb(160, 0, 0, 0) }
    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale *= detector.scaleFactor
            fit()
            return true
        }
    })

    fun setViewportRatio(ratio: Float) {
        this.ratio = ratio
        fit()
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        scale = 0f
        fit()
    }

    /** The image under the frame, or null without an image or a laid-out frame. */
    fun crop(): Bitmap? {
        val image = bitmap ?: return null
        val frame = frame()
        if (frame.isEmpty) return null
        val left = ((frame.left - offsetX) / scale).toInt().coerceIn(0, image.width - 1)
        val top = ((frame.top - offsetY) / scale).toInt().coerceIn(0, image.height - 1)
        val w = (frame.width() / scale).toInt().coerceIn(1, image.width - left)
        val h = (frame.height() / scale).toInt().coerceIn(1, image.height - top)
        // The cut keeps the source pixels, so its size follows the zoom; scissors draws into a
        // viewport-sized bitmap instead.
        return Bitmap.createBitmap(image, left, top, w, h)
    }

    private fun frame(): RectF {
        if (width == 0 || height == 0) return RectF()
        var w = width.toFloat()
        var h = w / ratio
        if (h > height) {
            h = height.toFloat()
            w = h * ratio
        }
        return RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
    }

    /** Keeps the frame covered by the image. */
    private fun fit() {
        val image = bitmap ?: return
        val frame = frame()
        if (frame.isEmpty) return
        scale = max(scale, max(frame.width() / image.width, frame.height() / image.height))
        offsetX = offsetX.coerceIn(frame.right - image.width * scale, frame.left)
        offsetY = offsetY.coerceIn(frame.bottom - image.height * scale, frame.top)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        fit()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaler.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (!scaler.isInProgress) {
                offsetX += event.x - lastX
                offsetY += event.y - lastY
                fit()
            }
        }
        lastX = event.x
        lastY = event.y
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val image = bitmap ?: return
        canvas.save()
        canvas.translate(offsetX, offsetY)
        canvas.scale(scale, scale)
        canvas.drawBitmap(image, 0f, 0f, null)
        canvas.restore()
        val frame = frame()
        // Only the bands above and below the frame are shaded, whereas scissors also shades left
        // and right of the viewport.
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top, shade)
        canvas.drawRect(0f, frame.bottom, width.toFloat(), height.toFloat(), shade)
    }
}
