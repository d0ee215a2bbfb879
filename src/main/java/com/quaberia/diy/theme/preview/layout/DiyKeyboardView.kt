/*
 * Draws the preview from the paints and the background bitmap alone. Every theme setter goes
 * through applyTheme, which copies the border opacity, text colour and font into those paints and
 * redraws. setCurrentButtonEffect only stores the effect, while changeButtonEffect also redraws.
 * Every touch is consumed, and the mark stays while a finger is down and clears on lift or cancel.
 */
package com.quaberia.diy.theme.preview.layout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.bralerix.font.FontInfo
import com.bralerix.model.CustomTheme2

/**
 * The DIY maker's keyboard preview: the theme's background under rows of keys drawn with its key
 * border opacity and text colour. With a key press effect chosen, a touch shows a mark where it lands.
 */
class DiyKeyboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2f; color = Color.WHITE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; color = Color.WHITE }
    private val effectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val keyRect = RectF()
    private val bitmapRect = Rect()
    private val viewRect = Rect()

    /**
     * Readable from outside but set only through setKbBackground, so each change redraws.
     */
    var kbBackground: Bitmap? = null
        private set
    val textTypeface: Typeface?
        get() = textPaint.typeface

    private var buttonEffect: String? = null
    private var touch: PointF? = null

    fun setKbBackground(bitmap: Bitmap) {
        kbBackground = bitmap
        invalidate()
    }

    fun setCurrentButtonEffect(effect: String?) {
        buttonEffect = effect
    }

    fun changeButtonEffect(effect: String?) {
        buttonEffect = effect
        invalidate()
    }

    fun setKeyBorderStyle(theme: CustomTheme2) = applyTheme(theme)

    fun setKbTextColor(theme: CustomTheme2) = applyTheme(theme)

    fun setKbTextMargin(theme: CustomTheme2) = applyTheme(theme)

    fun setKbTextFont(theme: CustomTheme2) = applyTheme(theme)

    private fun applyTheme(theme: CustomTheme2) {
        // keyBorderOpacity is used as a paint alpha, 0 to 255, the same range as the slider.
        borderPaint.alpha = theme.keyBorderOpacity
        textPaint.color = theme.textColor
        // A named font is the app's font file of that name, as the keyboard's own font setting reads it.
        textPaint.typeface = theme.fontStyle?.let { FontInfo(it, "fonts/$it.ttf", null, null, true, 1).getTypeface(context) }
        effectPaint.color = theme.textColor
        // The alpha is set after the colour, because setting the colour also replaces the alpha.
        // This leaves the mark as half-transparent text colour.
        effectPaint.alpha = 0x80
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The point is kept only while an effect is set and the finger has not lifted or been
        // cancelled. Otherwise it is cleared, which removes the mark.
        touch = if (buttonEffect != null && event.actionMasked != MotionEvent.ACTION_UP &&
            event.actionMasked != MotionEvent.ACTION_CANCEL
        ) PointF(event.x, event.y) else null
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = kbBackground
        if (bitmap == null) {
            canvas.drawColor(DEFAULT_BACKGROUND)
        } else {
            // Centre crop: the largest part of the picture with the view's proportions.
            val scale = minOf(bitmap.width.toFloat() / width, bitmap.height.toFloat() / height)
            val w = (width * scale).toInt()
            val h = (height * scale).toInt()
            bitmapRect.set((bitmap.width - w) / 2, (bitmap.height - h) / 2, (bitmap.width + w) / 2, (bitmap.height + h) / 2)
            viewRect.set(0, 0, width, height)
            canvas.drawBitmap(bitmap, bitmapRect, viewRect, null)
        }
        // The three letter rows and the space row share the height equally: a 200 px view gives
        // rows of 50 px.
        val rowHeight = height / (ROWS.size + 1f)
        // A key is a tenth of the width, so the ten-key row fills the width. Shorter rows are
        // centred: the nine-key row starts half a key in.
        val keyWidth = width / 10f
        // The gap is used both as the inset on each side of a key and as its corner radius.
        val gap = keyWidth / 10f
        textPaint.textSize = rowHeight * 0.4f
        ROWS.forEachIndexed { row, keys ->
            val left = (width - keys.length * keyWidth) / 2
            keys.forEachIndexed { i, key ->
                keyRect.set(left + i * keyWidth, row * rowHeight, left + (i + 1) * keyWidth, (row + 1) * rowHeight)
                drawKey(canvas, key.toString(), gap)
            }
        }
        // The space bar spans key slots 2 to 8 and reaches down to the bottom of the view.
        keyRect.set(keyWidth * 2, ROWS.size * rowHeight, keyWidth * 8, height.toFloat())
        drawKey(canvas, "", gap)
        touch?.let { canvas.drawCircle(it.x, it.y, rowHeight / 2, effectPaint) }
    }

    private fun drawKey(canvas: Canvas, label: String, gap: Float) {
        // drawKey changes the shared keyRect in place. Each caller sets the rect again before
        // calling, so the insets never build up.
        keyRect.inset(gap, gap)
        canvas.drawRoundRect(keyRect, gap, gap, borderPaint)
        // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on the key.
        canvas.drawText(label, keyRect.centerX(), keyRect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
    }

    companion object {
        private const val DEFAULT_BACKGROUND = 0xFF37474F.toInt()
        private val ROWS = arrayOf("qwertyuiop", "asdfghjkl", "zxcvbnm")
    }
}
