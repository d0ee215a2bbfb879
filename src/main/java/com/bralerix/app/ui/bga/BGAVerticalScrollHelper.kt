package com.bralerix.app.ui.bga

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Ties a vertical list to a category rail: tells the callback which data row is at the top after
 * each scroll, and scrolls a data row to the top on request.
 */
class BGAVerticalScrollHelper private constructor(
    private val recyclerView: RecyclerView,
    private val callback: ScrollCallback
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val position = findFirstVisibleItemPosition()
        if (position >= 0) callback.onItemScrolled(position)
    }

    /** The first visible data row (header rows excluded), or -1. */
    fun findFirstVisibleItemPosition(): Int {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return -1
        val position = manager.findFirstVisibleItemPosition()
        return if (position == RecyclerView.NO_POSITION) -1 else (position - callback.headerCount()).coerceAtLeast(0)
    }

    fun scrollToPosition(position: Int) {
        if (position < 0) return
        (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position + callback.headerCount(), 0)
        callback.syncCategoryAt(position)
    }

    abstract class ScrollCallback {
        open fun headerCount(): Int = 0

        abstract fun onItemScrolled(position: Int)

        abstract fun syncCategoryAt(position: Int)
    }

    companion object {
        fun attachTo(recyclerView: RecyclerView, callback: ScrollCallback): BGAVerticalScrollHelper =
            BGAVerticalScrollHelper(recyclerView, callback).also { recyclerView.addOnScrollListener(it) }
    }
}
