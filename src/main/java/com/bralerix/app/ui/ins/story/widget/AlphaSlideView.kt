/*
 * Turns SlideView's 0..1 ratio into whole percents for the s04 listener: a() gets each change
 * while moving, and b() gets the committed value. setAlphaValue maps in the other direction. The
 * bar is a left-to-right gradient from transparent to black, rebuilt in updateLayout from the
 * content rect.
 */
package com.bralerix.app.ui.ins.story.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import com.chartboost.heliumsdk.impl.s04

/** The story text's opacity slider, 0..100 percent from left to right. */
class AlphaSlideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SlideView(context, attrs) {

    private var listener: s04? = null
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setOnAlphaChangedListener(listener: s04) {
        this.listener = listener
    }

    fun setAlphaValue(alpha: Int) {
        // Out-of-range input is clamped, e.g. 150 places the thumb at 1.0, while 40 gives 0.4.
        setRatio(alpha.coerceIn(0, 100) / 100f)
    }

    override fun drawContent(canvas: Canvas) {
        canvas.drawRoundRect(contentRectF, 20f, 20f, barPaint)
    }

    override fun updateLayout() {
        barPaint.shader = LinearGradient(
            contentRectF.left, 0f, contentRectF.right, 0f,
            Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP
        )
    }

    override fun onRatioChanged(ratio: Float) {
        // toInt truncates, so a ratio of 0.567 reports 56.
        listener?.a((ratio * 100).toInt())
    }

    override fun onRatioCommitted(ratio: Float) {
        listener?.b((ratio * 100).toInt())
    }
}
