/*
 * Records touch strokes as PathInfo entries. Their points are flat x,y lists scaled to 0..1 of the
 * pad, so DrawPath can redraw them at any size. A down event starts a stroke and adds it to the
 * list at once, moves append points, and up or cancel appends the last point, ends the stroke and
 * calls onStrokeFinished. createBitmap renders the same strokes on white.
 */
package com.bralerix.handwriting.create

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.bralerix.handwriting.model.path.DrawPath
import com.bralerix.handwriting.model.path.PathInfo

/**
 * The pad the user writes one character on. Strokes are kept scaled to 0..1 of the pad.
 */
class HandwritingPadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val strokes = mutableListOf<PathInfo>()
    /**
     * The point list of the stroke in progress, or null between strokes. Moves that arrive without
     * a preceding down are ignored.
     */
    private var current: MutableList<Float>? = null

    var onStrokeFinished: (() -> Unit)? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /**
     * A new list on each read, so callers cannot add or remove the pad's strokes through it. The
     * PathInfo objects inside are the same ones.
     */
    val paths: List<PathInfo> get() = strokes.toList()

    fun setPaths(paths: List<PathInfo>) {
        strokes.clear()
        strokes.addAll(paths)
        current = null
        invalidate()
    }

    fun clear() = setPaths(emptyList())

    /**
     * The strokes in black on white, at the pad's size.
     */
    fun createBitmap(): Bitmap {
        // Clamped to 1 px because Bitmap.createBitmap rejects a width or height of 0, as happens
        // before layout.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        drawStrokes(canvas)
        return bitmap
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Before layout the size is 0 and the division below would be by zero, so the touch is not
        // taken.
        if (width == 0 || height == 0) return false
        // For example, a touch at x = 540 on a 1080 px pad becomes 0.5. Drags past the edge are
        // clamped to 0 or 1.
        val x = (event.x / width).coerceIn(0f, 1f)
        val y = (event.y / height).coerceIn(0f, 1f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val points = mutableListOf(x, y)
                current = points
                strokes.add(PathInfo(STROKE_WIDTH, points))
            }
            MotionEvent.ACTION_MOVE -> current?.let { it.add(x); it.add(y) }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                current?.let { it.add(x); it.add(y) }
                current = null
                onStrokeFinished?.invoke()
            }
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawStrokes(canvas)
    }

    private fun drawStrokes(canvas: Canvas) {
        strokes.forEach {
            val path = DrawPath(it)
            paint.strokeWidth = path.strokeWidth(width)
            canvas.drawPath(path.toPath(width, height), paint)
        }
    }

    companion object {
        /**
         * A fraction stored with each new stroke; DrawPath turns it into pixels from the pad's
         * width.
         */
        private const val STROKE_WIDTH = 0.04f
    }
}
