/*
 * Wrapper layout holding a ViewPager2 that decides, as the finger moves, whether ancestor views
 * may take over the gesture. After inflation it finds the first ViewPager2 child and fails at once
 * if there is none. onInterceptTouchEvent records the down point. On each move it compares the
 * distances along and across the pager's orientation, then calls
 * requestDisallowInterceptTouchEvent on the parent. Up and cancel hand control back. It never
 * intercepts beyond the LinearLayout default; it only steers the parent.
 */
package com.bralerix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class ViewPager2Container(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var viewPager: ViewPager2? = null
    /**
     * Passed negated on ACTION_DOWN; while true, the parent is still allowed to intercept after a
     * down until a move decides otherwise.
     */
    private var interceptAllowed = true

    // 手指按下时的触摸坐标
    private var startX = 0
    private var startY = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ViewPager2) {
                viewPager = child
                break
            }
        }
        // Throws IllegalStateException during inflation when no direct child is a ViewPager2, so
        // misuse shows up at layout time rather than on the first touch.
        checkNotNull(viewPager) { "The root child of ViewPager2Container must contains a ViewPager2" }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 不可滑动或只有一页时按默认方式处理
        if (viewPager == null || !(viewPager?.isUserInputEnabled ?: true) || viewPager?.adapter != null && (viewPager?.adapter?.itemCount
                ?: 0) <= 1
        ) {
            // Reached when input is disabled or the adapter has one item or none. A null adapter
            // does not land here; instead the scroll handlers return early for it.
            return super.onInterceptTouchEvent(ev)
        }
        // ev.action is compared unmasked, so extra-finger pointer events match none of these
        // branches.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录手指按下的位置
                startX = ev.x.toInt()
                startY = ev.y.toInt()
                parent.requestDisallowInterceptTouchEvent(!interceptAllowed)
            }
            MotionEvent.ACTION_MOVE -> {
                // 获取当前的坐标
                val endX = ev.x.toInt()
                val endY = ev.y.toInt()
                val distanceX = abs(endX - startX)
                val distanceY = abs(endY - startY)
                // LinearLayout.VERTICAL and HORIZONTAL share the values 1 and 0 with ViewPager2's
                // ORIENTATION constants, which is why this comparison matches the pager's
                // orientation.
                if (viewPager?.orientation == LinearLayout.VERTICAL) {
                    handleVerticalScroll(endY, distanceX, distanceY)
                } else if (viewPager?.orientation == LinearLayout.HORIZONTAL) {
                    handleHorizontalScroll(endX, distanceX, distanceY)
                }
            }
            MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
            MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Worked cases with 5 items: on page 0, a rightward drag (endX > startX) releases the gesture
     * to the parent. On page 4, a leftward drag also releases it, because both parts of the flag
     * are false. Every other mostly horizontal move keeps the parent out. A mostly vertical move
     * releases it, and equal distances change nothing.
     */
    private fun handleHorizontalScroll(endX: Int, distanceX: Int, distanceY: Int) {
        if (viewPager?.adapter == null) {
            return
        }
        val curIndex = viewPager?.currentItem
        val itemNum = viewPager?.adapter?.itemCount ?: 0
        if (distanceX > distanceY) {
            if (curIndex == 0 && endX - startX > 0) {
                parent.requestDisallowInterceptTouchEvent(false)
            } else {
                parent.requestDisallowInterceptTouchEvent(curIndex != itemNum - 1 || endX - startX >= 0)
            }
        } else if (distanceY > distanceX) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }

    /**
     * Mirror of the horizontal case on the Y axis. Dragging down on the first page or up on the
     * last lets the parent take over, and a mostly horizontal move releases it too.
     */
    private fun handleVerticalScroll(endY: Int, distanceX: Int, distanceY: Int) {
        if (viewPager?.adapter == null) {
            return
        }
        val curIndex = viewPager?.currentItem
        val itemNum = viewPager?.adapter?.itemCount ?: 0
        if (distanceY > distanceX) {
            if (curIndex == 0 && endY - startY > 0) {
                parent.requestDisallowInterceptTouchEvent(false)
            } else {
                parent.requestDisallowInterceptTouchEvent(curIndex != itemNum - 1 || endY - startY >= 0)
            }
        } else if (distanceX > distanceY) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }
}
