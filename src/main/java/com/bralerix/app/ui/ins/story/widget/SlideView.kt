/*
 * Abstract horizontal slider that draws a thumb bitmap over a bordered content strip and turns the
 * thumb's x position into a ratio. Subclasses draw the strip in drawContent and refresh their
 * bounds in updateLayout. During a drag they get onRatioChanged, and on release they get
 * onRatioCommitted. onSizeChanged derives the thumb's travel range and the strip bounds from the
 * view and thumb widths, and it recomputes thumbX from the stored ratio, so a ratio set before
 * layout takes effect there.
 */
package com.bralerix.app.ui.ins.story.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

abstract class SlideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    /**
     * This is the thumb position as a fraction of maxThumbOffset, and it is kept so onSizeChanged
     * can place the thumb again after a resize.
     */
    private var ratio = 0f
    private var viewWidth = 0F
    private var viewHeight = 0F

    private val thumbBitmap: Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slide_thumb)
    private var thumbWidth = thumbBitmap.width
    private var thumbX = 0f
    private var thumbY = 0f
    /**
     * The thumb's left edge stops here so its right edge meets the view edge, for example 500 − 60
     * = 440.
     */
    private var maxThumbOffset = 0f
    /**
     * This holds the previous touch x, so each move applies only the change since the last event.
     */
    private var touchDownX = 0f

    /**
     * This is the middle 40% of the height, inset half a thumb width on each side so the thumb's
     * centre spans it.
     */
    protected var contentRectF: RectF = RectF()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 0.5f
    }

    private fun drawBorder(canvas: Canvas) {
        // The rect grows 1px per side so the border sits just outside the content, and it is then
        // restored for subclasses.
        contentRectF.inset(-1f, -1f)
        canvas.drawRoundRect(contentRectF, 20f, 20f, paint)
        contentRectF.inset(1f, 1f)
    }

    abstract fun drawContent(canvas: Canvas)

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        var handle = false
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                val touchX = event.x
                // A press counts only when it lands within the thumb's horizontal span; otherwise
                // false is returned and the view does not claim the gesture.
                if (thumbX <= touchX && touchX <= thumbX + thumbWidth) {
                    touchDownX = touchX
                    handle = true
                }
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - touchDownX
                thumbX += dx
                // Clamp to the track. For example, with a maximum of 440, 430 + 20 gives 450,
                // which becomes 440 and a ratio of 1.
                if (thumbX < 0) {
                    thumbX = 0f
                } else if (thumbX > maxThumbOffset) {
                    thumbX = maxThumbOffset
                }
                touchDownX = event.x
                handle = true
                postInvalidate()
                // For example, a thumbX of 220 of 440 gives a ratio of 0.5; setRatio then
                // recomputes the same thumbX.
                setRatio(thumbX / maxThumbOffset)
                onRatioChanged(ratio)
            }
            MotionEvent.ACTION_UP -> {
                handle = true
                // The last ratio from a move is committed, and a release with no move commits the
                // existing ratio.
                onRatioCommitted(ratio)
                parent.requestDisallowInterceptTouchEvent(false)
            }
            else -> {
                // Other actions, such as cancel, are consumed without calling onRatioCommitted.
                handle = true
            }
        }
        return handle
    }

    /**
     * Draw in order of content, then border, then thumb, so the thumb stays on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawContent(canvas)
        drawBorder(canvas)
        drawThumb(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
        maxThumbOffset = viewWidth - thumbWidth
        thumbX = ratio * maxThumbOffset
        val offset = thumbWidth / 2f
        // For example, at 500×100 with a 60px thumb the rect is (30, 30, 470, 70).
        contentRectF.set(offset, viewHeight * 0.3f, viewWidth - offset, viewHeight * 0.7f)
        updateLayout()
    }

    abstract fun updateLayout()

    abstract fun onRatioChanged(ratio: Float)

    abstract fun onRatioCommitted(ratio: Float)

    protected fun getRatio(): Float {
        return ratio
    }

    /**
     * Before the first onSizeChanged, maxThumbOffset is 0, so thumbX stays 0 until layout.
     */
    protected fun setRatio(ratio: Float) {
        this.ratio = ratio
        this.thumbX = ratio * maxThumbOffset
        postInvalidate()
    }

    private fun drawThumb(canvas: Canvas) {
        // thumbY is never changed from 0, so the thumb is drawn from the top edge.
        canvas.drawBitmap(thumbBitmap, thumbX, thumbY, paint)
    }
}
