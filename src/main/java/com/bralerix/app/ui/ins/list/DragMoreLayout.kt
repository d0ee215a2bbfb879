/*
 * onInterceptTouchEvent keeps the down x and takes the gesture once the child list can't scroll
 * further toward its end and the finger has moved left by more than a third of threshold.
 * onTouchEvent then measures the leftward distance from that same down point into dragged and
 * redraws. On release or cancel it calls the listener if dragged passed threshold, then resets it.
 * onDrawForeground paints the footer along the right edge, as wide as dragged.
 */
package com.bralerix.app.ui.ins.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a horizontal list; dragging on past the list's end draws the footer and, on release far
 * enough, reports the drag.
 */
class DragMoreLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var footer: Drawable? = null
    private var dragListener: (() -> Unit)? = null
    /**
     * Six touch slops: with a slop of 8 px this is 48, so interception starts past 16 px and the
     * listener fires past 48 px.
     */
    private val threshold = ViewConfiguration.get(context).scaledTouchSlop * 6
    private var downX = 0f
    private var dragged = 0f

    init {
        // A ViewGroup doesn't draw itself by default; this lets the foreground pass, and with it
        // the footer, run.
        setWillNotDraw(false)
    }

    fun setFooterDrawer(drawable: Drawable?) {
        footer = drawable
    }

    fun setDragListener(listener: () -> Unit) {
        dragListener = listener
    }

    private fun atEnd(): Boolean {
        // Without a RecyclerView as first child, the layout always counts as at the end.
        val list = getChildAt(0) as? RecyclerView ?: return true
        return !list.canScrollHorizontally(1)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = ev.x
            MotionEvent.ACTION_MOVE -> return atEnd() && downX - ev.x > threshold / 3
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Moving back right past the down point clamps to zero, which hides the footer.
                dragged = (downX - event.x).coerceAtLeast(0f)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragged > threshold) dragListener?.invoke()
                dragged = 0f
                invalidate()
            }
        }
        return true
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        val drawable = footer ?: return
        if (dragged <= 0f) return
        drawable.setBounds((width - dragged).toInt(), 0, width, height)
        drawable.draw(canvas)
    }
}
