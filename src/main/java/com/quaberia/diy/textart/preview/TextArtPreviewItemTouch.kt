/*
 * Turns the raw touches on a RecyclerView into click and drag callbacks, each with the adapter
 * position under the finger. Every event is intercepted, so whole gestures reach onTouchEvent and
 * not the child views. A down event records the time and point. Each move farther than the
 * distance limit reports a drag, and an up event reports a click if it was both quick and near.
 */
package com.quaberia.diy.textart.preview

import android.content.res.Resources
import android.util.Log
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.lt
import kotlin.math.sqrt

class TextArtPreviewItemTouch(private val onItemTouchStateListener: ItemTouchStateListener) :
    RecyclerView.OnItemTouchListener {
    companion object {
        private const val TAG = "TA/PreviewItemTouch"
        /**
         * In milliseconds, compared against the difference of currentTimeMillis readings.
         */
        private const val MAX_CLICK_DURATION = 1000

        /**
         * In dp, since distance converts its pixel result with the system display density.
         */
        private const val MAX_CLICK_DISTANCE = 10
    }

    interface ItemTouchStateListener {
        fun onItemDragged(position: Int)

        fun onItemClicked(position: Int)
    }

    private var pressedX: Float = 0.0f
    private var pressedY: Float = 0.0f
    private var pressStartTime: Long = 0
    private val resources = Resources.getSystem()
    private val density = resources.displayMetrics.density

    /**
     * Straight-line distance in dp. For example, at density 2.0, a 30 px move is 15 dp, which
     * exceeds the limit of 10.
     */
    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x1 - x2
        val dy = y1 - y2
        val distanceInPx = sqrt((dx * dx + dy * dy))
        return pxToDp(distanceInPx)
    }

    private fun getItemPosition(rv: RecyclerView, e: MotionEvent): Int {
        val itemView = rv.findChildViewUnder(e.x, e.y)
        // Gives NO_POSITION when no child lies under the point, and that value is passed on to the
        // listener unchanged.
        return if (itemView == null) RecyclerView.NO_POSITION else rv.getChildAdapterPosition(
            itemView
        )
    }

    private fun pxToDp(px: Float): Float {
        return px / density
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (lt.g) {
            Log.i(TAG, "onInterceptTouchEvent: event: ${e.action}")
        }
        // Returning true sends this event and the rest of the gesture to onTouchEvent.
        return true
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (lt.g) {
            Log.i(TAG, "onRequestDisallowInterceptTouchEvent: disallowIntercept: $disallowIntercept")
        }
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        val action = e.action
        // Looked up again for each event, so a click reports the item under the point where the
        // finger lifts.
        val itemPosition = getItemPosition(rv, e)
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                pressStartTime = System.currentTimeMillis()
                pressedX = e.x
                pressedY = e.y
            }
            MotionEvent.ACTION_UP -> {
                if (System.currentTimeMillis() - pressStartTime < MAX_CLICK_DURATION && distance(
                        pressedX,
                        pressedY,
                        e.x,
                        e.y
                    ) < MAX_CLICK_DISTANCE
                ) {
                    onItemTouchStateListener.onItemClicked(itemPosition)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // This fires again on every further move past the limit, not once per gesture.
                if (distance(pressedX, pressedY, e.x, e.y) > MAX_CLICK_DISTANCE) {
                    onItemTouchStateListener.onItemDragged(itemPosition)
                }
            }
        }
        if (lt.g) {
            Log.i(TAG, "onTouchEvent: action: $action , itemPosition: $itemPosition")
        }
    }

}
