/*
 * Shows either a text or a list of DrawPath strokes, never both, because each setter clears the
 * other one and requests a redraw. onDraw centers the text at 60% of the view height. Otherwise it
 * draws every path scaled to the current width and height, using a stroke width that DrawPath
 * derives from the width.
 */
package com.bralerix.handwriting.complete

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.bralerix.handwriting.model.path.DrawPath

/**
 * Shows one character of a handwriting font: its text, or the strokes the user drew.
 */
class FontCompleteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var fontText: String? = null
    private var pathList: List<DrawPath> = emptyList()

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    fun setFontText(text: String) {
        fontText = text
        pathList = emptyList()
        invalidate()
    }

    fun setPathList(paths: List<DrawPath>) {
        fontText = null
        pathList = paths
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val text = fontText
        if (text != null) {
            // The size is recomputed on every draw so the text follows size changes. For example,
            // a 100 px view gets 60 px text.
            textPaint.textSize = height * 0.6f
            // Ascent is negative and descent is positive, so subtracting half their sum moves the
            // baseline down to center the glyphs. With ascent -50 and descent 14 in a 100 px view,
            // y = 50 + 18 = 68.
            val y = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
            canvas.drawText(text, width / 2f, y, textPaint)
            return
        }
        pathList.forEach {
            strokePaint.strokeWidth = it.strokeWidth(width)
            canvas.drawPath(it.toPath(width, height), strokePaint)
        }
    }
}
