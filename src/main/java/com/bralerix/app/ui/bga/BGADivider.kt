/*
 * Decorates a vertical list. Each data row gets a bottom gap of the divider's height, where the
 * drawable is drawn. The first row of each category also gets a top gap, where a header with icon
 * and title is drawn over the list. A DividerCallback supplies the icons, titles, category starts,
 * the first visible data position and the number of leading header rows. setStartSkipCount
 * excludes further leading data rows. The header for firstVisiblePosition is drawn last at the
 * top, so it covers anything scrolled under it.
 */
package com.bralerix.app.ui.bga

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * List divider with category headers: the drawable is drawn under each row, and a header (icon and
 * title) above the first row of each category; the header of the category at the top stays pinned.
 */
class BGADivider private constructor(@DrawableRes private val drawableRes: Int) : RecyclerView.ItemDecoration() {
    private var startSkipCount = 0
    private var delegate: DividerCallback? = null
    private var drawable: Drawable? = null
    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private val headerPaint = Paint().apply { color = Color.WHITE }

    fun setStartSkipCount(count: Int): BGADivider = apply { startSkipCount = count }

    fun setDelegate(callback: DividerCallback): BGADivider = apply { delegate = callback }

    private fun headerHeight(parent: RecyclerView): Int = (HEADER_DP * parent.resources.displayMetrics.density).toInt()

    /** The position in the list data, or -1 for header and skipped rows. */
    private fun dataPosition(parent: RecyclerView, view: View): Int {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return -1
        // Adapter positions are shifted down by the callback's header count, and positions below
        // startSkipCount are then dropped. Example: with 1 header row and skip 2, adapter
        // positions 0 to 2 return -1 and position 3 returns data position 2.
        val dataPosition = position - (delegate?.headerCount() ?: 0)
        return if (dataPosition < startSkipCount) -1 else dataPosition
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = dataPosition(parent, view)
        if (position < 0) return
        val divider = divider(parent)
        // The bottom gap is at least 1 pixel when a drawable exists, matching the bounds onDraw
        // uses; with no drawable there is no gap. The top gap makes room for the header that
        // onDrawOver draws.
        outRect.set(0, if (delegate?.isCategoryFirstItem(position) == true) headerHeight(parent) else 0, 0, divider?.intrinsicHeight?.coerceAtLeast(1) ?: 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider(parent) ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (dataPosition(parent, child) < 0) continue
            divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + divider.intrinsicHeight.coerceAtLeast(1))
            divider.draw(canvas)
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val callback = delegate ?: return
        val height = headerHeight(parent)
        // Text size follows the header height. For example, 32dp at density 2 gives a 64px header
        // and 28.8px text.
        titlePaint.textSize = height * 0.45f
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = dataPosition(parent, child)
            if (position >= 0 && callback.isCategoryFirstItem(position)) {
                drawHeader(canvas, parent, callback, position, child.top - height)
            }
        }
        val first = callback.firstVisiblePosition()
        // This header is drawn after the in-flow headers, at top 0, so it covers any header
        // scrolling beneath it.
        if (first >= 0 && parent.childCount > 0) drawHeader(canvas, parent, callback, first, 0)
    }

    private fun drawHeader(canvas: Canvas, parent: RecyclerView, callback: DividerCallback, position: Int, top: Int) {
        val height = headerHeight(parent)
        canvas.drawRect(0f, top.toFloat(), parent.width.toFloat(), (top + height).toFloat(), headerPaint)
        val icon = callback.iconForPosition(position)
        // The icon is centred vertically. The title starts a quarter of the header height right of
        // the icon, with its baseline at 65% of the header height.
        val iconTop = top + (height - icon.height) / 2f
        canvas.drawBitmap(icon, parent.paddingLeft.toFloat(), iconTop, null)
        canvas.drawText(callback.titleForPosition(position), parent.paddingLeft + icon.width + height / 4f, top + height * 0.65f, titlePaint)
    }

    private fun divider(parent: RecyclerView): Drawable? =
        drawable ?: ContextCompat.getDrawable(parent.context, drawableRes)?.also { drawable = it }

    abstract class DividerCallback {
        abstract fun iconForPosition(position: Int): Bitmap

        abstract fun titleForPosition(position: Int): String

        abstract fun firstVisiblePosition(): Int

        abstract fun isCategoryFirstItem(position: Int): Boolean

        open fun headerCount(): Int = 0
    }

    companion object {
        private const val HEADER_DP = 32

        fun newDrawableDivider(@DrawableRes drawableRes: Int): BGADivider = BGADivider(drawableRes)
    }
}
