/*
 * Auto-scrolling carousel around a ViewPager2 that it creates with the same attrs and adds as a
 * child. With infinite looping it starts on position 1 and treats positions 0 and itemCount - 1 as
 * copies. When a scroll settles on either, it jumps without animation to realCount or 1. Autoplay
 * posts LoopTask after loopTime; each run advances one page with a 650 ms fake-drag animation and
 * re-posts itself. Attach, lifecycle start, touch release and adapter changes restart autoplay.
 * Detach, lifecycle stop, touch down and destroy remove it. Touch interception keeps the parent
 * from taking gestures along the pager's axis.
 */
package com.bralerix.app.view.banner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.chartboost.heliumsdk.impl.a24
import com.chartboost.heliumsdk.impl.al
import com.chartboost.heliumsdk.impl.wk
import com.bralerix.app.view.banner.adapter.BannerAdapter
import com.bralerix.app.view.banner.util.BannerLifecycleAdapter
import com.bralerix.app.view.banner.util.BannerLifecycleObserver
import com.synovik.inputmethod.R
import java.lang.ref.WeakReference
import kotlin.math.abs

class BannerView<T, BA : BannerAdapter<T, *>> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), BannerLifecycleObserver {
    private val compositePageTransformer = CompositePageTransformer()
    private val pageChangeCallback = BannerOnPageChangeCallback()
    /**
     * One shared instance, so removeCallbacks in stop clears every pending post of it.
     */
    private val loopTask: LoopTask = LoopTask(this)
    var loopTime = 4000L
    /**
     * Forced to false by setInfiniteLoop whenever infinite looping is off, which turns start and
     * stop into no-ops.
     */
    private var isAutoLoop: Boolean = wk.a()
    private var isInfiniteLoop: Boolean = true
    /**
     * First page shown by setAdapter: 1 with infinite looping, skipping the copy at position 0,
     * else 0.
     */
    private var startPosition = 1
    /**
     * Per-side padding read from XML; subtracted twice from the width when selectCurrentItem
     * computes the drag distance.
     */
    private var recyclerPadding = 0
    private var adapter: BA? = null
    private var setAnimator: ValueAnimator? = null
    val viewPager2: ViewPager2 = ViewPager2(context, attrs)
    private var mOnPageChangeListener: a24? = null
    private val interpolator: AccelerateDecelerateInterpolator
    var isIntercept = true
    private var startX = 0f
    private var startY = 0f
    private val touchSlop: Int
    private var isViewPager2Drag = false

    init {
        interpolator = AccelerateDecelerateInterpolator()
        isIntercept = true
        // Half the system slop, so a drag along the pager's axis claims the gesture from the
        // parent sooner than the platform threshold would.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop / 2
        viewPager2.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        viewPager2.offscreenPageLimit = 2
        viewPager2.registerOnPageChangeCallback(pageChangeCallback)
        viewPager2.setPageTransformer(compositePageTransformer)
        addView(viewPager2)
        // Runs last, so XML values override the field defaults above and setInfiniteLoop sees the
        // final isInfiniteLoop.
        initTypedArray(context, attrs)
    }

    /**
     * Ties this view to the owner's lifecycle through a BannerLifecycleAdapter built from both.
     */
    fun addLifecycleObserver(owner: LifecycleOwner) {
        val lifecycleObserver: BannerLifecycleAdapter = BannerLifecycleAdapter(owner, this)
        owner.lifecycle.addObserver(lifecycleObserver)
    }

    override fun onStart(owner: LifecycleOwner) {
        start()
    }

    override fun onStop(owner: LifecycleOwner) {
        // Cancelling a running animation also fires onAnimationEnd, which calls endFakeDrag, so
        // the pager is not left mid fake drag.
        if (setAnimator != null && setAnimator!!.isRunning) {
            setAnimator!!.cancel()
        }
        stop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (setAnimator != null && setAnimator!!.isRunning) {
            setAnimator!!.cancel()
        }
        destroy()
    }

    fun destroy() {
        // Once unregistered, edge jumps and listener reports stop.
        viewPager2.unregisterOnPageChangeCallback(pageChangeCallback)
        stop()
    }

    private fun initTypedArray(context: Context, attrs: AttributeSet?) {
        // Attributes are read by index within R.styleable.BannerView: 0 auto loop, 1 infinite
        // loop, 2 loop time, 3 page margin, 4 recycler padding.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BannerView)
        loopTime = ta.getInt(2, 4000).toLong()
        isAutoLoop = ta.getBoolean(0, wk.a())
        isInfiniteLoop = ta.getBoolean(1, true)
        if (ta.hasValue(4)) {
            // The -1 default or a zero value leaves the padding unapplied, though recyclerPadding
            // keeps what was read.
            recyclerPadding = ta.getDimensionPixelSize(4, -1)
            if (recyclerPadding > 0) {
                setRecyclerViewPadding(recyclerPadding)
            }
        }
        if (ta.hasValue(3)) {
            val pageMargin = ta.getDimensionPixelSize(3, -1)
            if (pageMargin > 0) {
                addPageTransformer(MarginPageTransformer(pageMargin))
            }
        }
        ta.recycle()
        setInfiniteLoop()
    }

    fun setRecyclerViewPadding(padding: Int) {
        setRecyclerViewPadding(padding, padding)
    }

    /**
     * Padding goes on the pager's axis only, keeping the pager's own padding on the cross axis.
     * Turning clipToPadding off lets neighbouring pages draw inside the padded area.
     */
    private fun setRecyclerViewPadding(leftPadding: Int, rightPadding: Int) {
        val recyclerView = viewPager2.getChildAt(0) as RecyclerView
        if (viewPager2.orientation == ViewPager2.ORIENTATION_VERTICAL) {
            recyclerView.setPadding(
                viewPager2.paddingLeft, leftPadding, viewPager2.paddingRight, rightPadding
            )
        } else {
            recyclerView.setPadding(
                leftPadding, viewPager2.paddingTop, rightPadding, viewPager2.paddingBottom
            )
        }
        recyclerView.clipToPadding = false
    }

    /**
     * Scrolls by fake dragging so the duration and interpolator can be chosen. Each frame drags by
     * the change since the previous frame, negated because positive fake-drag offsets move toward
     * earlier pages. mPreValue is local, so each animation starts its deltas from 0. Example:
     * width 1080, padding 40, moving from 3 to 4 gives endValue 1000 px.
     */
    private fun selectCurrentItem(position: Int) {
        var mPreValue = 0
        val endValue = (width - recyclerPadding * 2) * (position - currentItem)

        setAnimator = ValueAnimator.ofInt(0, endValue)
        setAnimator?.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Int
            val result = (value - mPreValue).toFloat()
            viewPager2.fakeDragBy(-result)
            mPreValue = value
        }
        setAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                viewPager2.beginFakeDrag()
            }

            override fun onAnimationEnd(animator: Animator) {
                viewPager2.endFakeDrag()
            }
        })
        setAnimator?.interpolator = interpolator
        setAnimator?.duration = 650
        setAnimator?.start()
    }

    fun setCurrentItem(position: Int) {
        setCurrentItem(position, true)
    }

    /**
     * Exceptions are printed and swallowed, so a failed page change never reaches the caller.
     */
    fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        try {
            if (smoothScroll) {
                selectCurrentItem(position)
            } else {
                viewPager2.setCurrentItem(position, smoothScroll)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Raw pager position; realCount and itemCount instead read the adapter and are 0 without one.
     */
    val currentItem: Int
        get() = viewPager2.getCurrentItem()

    val realCount: Int
        get() = adapter?.realCount ?: 0

    val itemCount: Int
        get() = adapter?.itemCount ?: 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    /**
     * Dispatch sees every event even if a child consumes it. Autoplay pauses while a finger is
     * down and restarts with the full loopTime delay on release or cancel.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!viewPager2.isUserInputEnabled) {
            return super.dispatchTouchEvent(ev)
        }
        val action = ev.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> stop()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> start()
        }
        return super.dispatchTouchEvent(ev)
    }

    fun addPageTransformer(transformer: ViewPager2.PageTransformer) {
        compositePageTransformer.addTransformer(transformer)
    }

    /**
     * setInfiniteLoop runs before setAdapter, so startPosition and the increase count are decided
     * before the adapter is installed.
     */
    fun setAdapter(adapter: BA, isInfiniteLoop: Boolean) {
        this.isInfiniteLoop = isInfiniteLoop
        setInfiniteLoop()
        setAdapter(adapter)
    }

    private fun setInfiniteLoop() {
        if (!isInfiniteLoop) {
            isAutoLoop = false
        }
        startPosition = if (isInfiniteLoop) 1 else 0
    }

    fun setAdapter(adapter: BA) {
        // The previous adapter is unregistered first, so only the current adapter's changes drive
        // autoplay.
        this.adapter?.unregisterAdapterDataObserver(adapterDataObserver)
        this.adapter = adapter
        if (!isInfiniteLoop && adapter != null) {
            this.adapter!!.setInCreaseCount(0)
        }
        if (this.adapter != null) {
            this.adapter!!.registerAdapterDataObserver(adapterDataObserver)
        }
        viewPager2.setAdapter(this.adapter)
        // Without animation, so the first page appears at startPosition at once.
        setCurrentItem(startPosition, false)
    }

    fun start() {
        if (isAutoLoop) {
            // Removing first means repeated start calls never leave more than one LoopTask
            // pending.
            stop()
            postDelayed(loopTask, loopTime)
        }
    }

    fun stop() {
        if (isAutoLoop) {
            removeCallbacks(loopTask)
        }
    }

    /**
     * Only onChanged is overridden, so range inserts or removals do not touch autoplay. With one
     * item or none, autoplay stops.
     */
    private val adapterDataObserver: RecyclerView.AdapterDataObserver =
        object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (itemCount <= 1) {
                    stop()
                } else {
                    start()
                }
            }
        }

    /**
     * Down claims the gesture for this view at once. Each move keeps the claim only while motion
     * along the pager's axis passes touchSlop and beats the cross axis. Example: a horizontal
     * pager with touchSlop 8 keeps the parent out for dx 12, dy 5, and releases it for dx 6.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!viewPager2.isUserInputEnabled || !isIntercept) {
            return super.onInterceptTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val endX = event.x
                val endY = event.y
                val distanceX = abs(endX - startX)
                val distanceY = abs(endY - startY)
                isViewPager2Drag = if (viewPager2.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    distanceX > touchSlop && distanceX > distanceY
                } else {
                    distanceY > touchSlop && distanceY > distanceX
                }
                parent.requestDisallowInterceptTouchEvent(isViewPager2Drag)
            }
            MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
            MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Reads the banner through a WeakReference and does nothing if it is gone or autoplay is off.
     * Example: count 5 on position 4 goes to (4 + 1) % 5 = 0 with the animated scroll, then
     * re-posts itself.
     */
    inner class LoopTask(banner: BannerView<T, BA>) : Runnable {
        private val reference: WeakReference<BannerView<T, BA>> = WeakReference(banner)
        override fun run() {
            val banner = reference.get()
            if (banner != null && banner.isAutoLoop) {
                val count = banner.itemCount
                if (count == 0) return
                val current = banner.currentItem
                banner.setCurrentItem((current + 1) % count)
                banner.postDelayed(banner.loopTask, banner.loopTime)
            }
        }
    }

    inner class BannerOnPageChangeCallback internal constructor() : ViewPager2.OnPageChangeCallback() {
        private var isScrolled = false
        private var mTempPosition = -1
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val realPosition = al.a(isInfiniteLoop, position, realCount)
            // Progress is forwarded only when the converted position equals the raw current item
            // minus one.
            if (realPosition == currentItem - 1) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener!!.onPageScrolled(realPosition, positionOffset, positionOffsetPixels)
                }
            }
        }

        override fun onPageSelected(position: Int) {
            // Selections made while no drag or settle is running are neither reported nor stored,
            // including the edge jumps issued below.
            if (isScrolled) {
                mTempPosition = position
                val realPosition = al.a(isInfiniteLoop, position, realCount)
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener!!.onPageSelected(realPosition)
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                // Example with 3 real items and itemCount 5: settling on 0 jumps to 3, and
                // settling on 4 jumps to 1.
                ViewPager2.SCROLL_STATE_IDLE -> {
                    isScrolled = false
                    // revise viewPager position
                    if (mTempPosition != -1 && isInfiniteLoop) {
                        if (mTempPosition == 0) {
                            setCurrentItem(realCount, false)
                        } else if (mTempPosition == itemCount - 1) {
                            setCurrentItem(1, false)
                        }
                    }
                }
                // Fake drags also enter DRAGGING, so selections made by autoplay are reported too.
                ViewPager2.SCROLL_STATE_DRAGGING, ViewPager2.SCROLL_STATE_SETTLING -> {
                    isScrolled = true
                }
                else -> {}
            }
            // The listener hears every state, after any edge jump has been issued.
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener!!.onPageScrollStateChanged(state)
            }
        }
    }

    companion object {
        const val INVALID_VALUE = -1
        private const val TAG = "BannerView"
    }
}
