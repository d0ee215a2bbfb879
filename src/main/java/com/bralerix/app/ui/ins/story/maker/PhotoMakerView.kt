/*
 * Renders a StoryEditRecord's layers into this view or into an off-screen bitmap through the same
 * drawLayers path, so a capture matches the screen apart from the optional outline. The record is
 * shared state: taps write its selectedLayer, and the outline, selectedLayer and bitmap
 * replacement all read it back. setStoryRecord must be called first; until then nothing is drawn
 * and touches are not consumed.
 */
package com.bralerix.app.ui.ins.story.maker

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.bralerix.app.ui.ins.story.edit.StoryEditRecord
import com.chartboost.heliumsdk.impl.ap
import com.chartboost.heliumsdk.impl.bd5
import com.chartboost.heliumsdk.impl.c33

/**
 * Draws a story record's layers bottom-up. A tap picks the topmost layer under it (never the
 * background) and reports it; the picked layer is outlined, except in a capture.
 */
class PhotoMakerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    companion object {
        /**
         * Converts dp to pixels with the display density, e.g. 16 dp at density 3 gives 48 px.
         */
        private fun dp(resources: Resources, value: Float) =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

        fun margin(resources: Resources): Float = dp(resources, 16f)

        fun getSafeZoneInset(resources: Resources): Float = dp(resources, 8f)
    }

    private var record: StoryEditRecord? = null
    private var safeZone = RectF()
    private var onLayerClick: (() -> Unit)? = null
    private val outline = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = dp(resources, 2f)
        // Dashes alternate 6 dp drawn and 4 dp of gap along a 2 dp white stroke.
        pathEffect = DashPathEffect(floatArrayOf(dp(resources, 6f), dp(resources, 4f)), 0f)
    }

    val selectedLayer: c33?
        get() = record?.selectedLayer

    fun setSafeZone(zone: RectF) {
        // Copies the rect, so later changes to the caller's object don't alter the stored zone.
        safeZone = RectF(zone)
        invalidate()
    }

    fun setOnLayerClick(listener: () -> Unit) {
        onLayerClick = listener
    }

    fun setStoryRecord(record: StoryEditRecord) {
        this.record = record
        invalidate()
    }

    /** Puts [bitmap] into the picked layer. */
    fun setReplaceBitmap(bitmap: Bitmap) {
        (selectedLayer as? ap)?.replace(bitmap) ?: return
        // Reached only when the picked layer is an ap; otherwise the method has already returned
        // without redrawing.
        invalidate()
    }

    /** The picture at [size]; [clean] leaves the selection outline out. */
    fun captureBitmap(size: Size, clean: Boolean): Bitmap? {
        // A view that isn't laid out yet, or a non-positive target size, yields null rather than a
        // bitmap.
        if (width <= 0 || height <= 0 || size.width <= 0 || size.height <= 0) return null
        val bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Maps view coordinates onto the target, e.g. a 1080×1920 view captured at 540×960 scales
        // by 0.5 on both axes.
        canvas.scale(size.width.toFloat() / width, size.height.toFloat() / height)
        drawLayers(canvas, !clean)
        return bitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawLayers(canvas, true)
    }

    private fun drawLayers(canvas: Canvas, withOutline: Boolean) {
        val current = record ?: return
        current.layers.forEach { it.draw(canvas) }
        if (withOutline) current.selectedLayer?.let { canvas.drawRect(it.bounds(), outline) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val current = record ?: return false
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            // Layers are drawn in list order, so the last match is the topmost one on screen; a
            // tap outside every layer keeps the old selection.
            val hit = current.layers.lastOrNull { it !is bd5 && it.bounds().contains(event.x, event.y) }
            if (hit != null) {
                current.selectedLayer = hit
                invalidate()
                performClick()
                onLayerClick?.invoke()
            }
        }
        // Consuming every event, including ACTION_DOWN, is what lets the view receive the later
        // ACTION_UP.
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
