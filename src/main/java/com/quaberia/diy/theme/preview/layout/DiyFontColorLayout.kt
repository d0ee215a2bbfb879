/*
 * Builds a row of eight colour squares before the panel's OK control. The square matching the
 * current text colour starts fully opaque and the rest are drawn at half opacity. A tap dims every
 * square, raises the tapped one and reports its colour.
 */
package com.quaberia.diy.theme.preview.layout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The font panel of the DIY preview: a row of text colours; the chosen one is raised. */
class DiyFontColorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DiyControlLayout(context, attrs) {

    private val swatches = LinearLayout(context)

    init {
        addControl(swatches)
    }

    fun setup(@ColorInt textColor: Int, listener: OnColorChangeListener) {
        // Each square is three times the dp_10 dimension, and its weight of 1 shares any leftover
        // width evenly.
        val size = resources.getDimensionPixelOffset(R.dimen.dp_10) * 3
        COLORS.forEach { color ->
            swatches.addView(View(context).apply {
                setBackgroundColor(color)
                // Only an exact ARGB match starts raised, so a text colour outside COLORS leaves
                // every square dimmed.
                alpha = if (color == textColor) 1f else 0.5f
                setOnClickListener {
                    // Every square is reset first, so only the tapped one ends up raised.
                    for (i in 0 until swatches.childCount) swatches.getChildAt(i).alpha = 0.5f
                    alpha = 1f
                    listener.onColorChanged(color)
                }
            }, LinearLayout.LayoutParams(size, size, 1f))
        }
    }

    interface OnColorChangeListener {
        fun onColorChanged(@ColorInt textColor: Int)
    }

    companion object {
        private val COLORS = intArrayOf(
            Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA
        )
    }
}
