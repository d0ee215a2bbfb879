/*
 * Base fragment for a grid of DIY resources, built on a shared resource-list layout with a status
 * page for retries. Subclasses set the grid up through applyRecyclerview and applyRetry, and save
 * and restore their last selected item through the two abstract hooks. onViewCreated reads the
 * scroll slop and then restores the selection. Each onResume registers the hosting activity as the
 * listener when it implements OnDiyResChangedListener, then runs the data check that may change
 * the tab icon once. Scroll events reach that listener until onDestroy clears it.
 */
package com.quaberia.diy.theme.res

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.view.ViewConfigurationCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.chartboost.heliumsdk.impl.lt
import com.synovik.inputmethod.databinding.FragmentDiyResourceBinding
import kotlin.math.abs

abstract class DiyResBaseFragment : BindingFragment<FragmentDiyResourceBinding>() {

    /**
     * Set by registerResChangedListener and nulled in onDestroy, so scroll callbacks after destroy
     * go nowhere.
     */
    protected var onResChangedListener: OnDiyResChangedListener? = null

    /**
     * Number of grid columns; it is read only when applyRecyclerview builds the layout manager, so
     * an override must be ready by then.
     */
    open val spaceCount = DIY_SPACE_COUNT

    /**
     * The value 20 holds only until onViewCreated replaces it with the device-scaled system slop.
     */
    protected var scrollSlop: Int = 20

    /**
     * Latch that keeps notifyChangeTabIcon to at most one call per fragment instance.
     */
    private var hasChanged = false

    abstract val hasData: Boolean

    /**
     * The block runs after the animator and layout manager are set, so it can change either. The
     * scroll listener is added after the block. For example, with a slop of 20, dy = 30 reports
     * onScrollingUp(30), while dy = -30 and dy = 15 report nothing.
     */
    fun applyRecyclerview(block: RecyclerView.() -> Unit) {
        val manager = GridLayoutManager(requireActivity(), spaceCount)
        binding.recyclerList.apply {
            itemAnimator = null
            layoutManager = manager
            block.invoke(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (abs(dy) > scrollSlop) {
                        if (dy > 0) {
                            onResChangedListener?.onScrollingUp(dy)
                        }
                    }
                }
            })
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentDiyResourceBinding {
        return FragmentDiyResourceBinding.inflate(inflater, parent, false)
    }

    /**
     * The retry tap on the status page runs the given block.
     */
    fun applyRetry(block: () -> Unit) {
        binding.statusPage.retryListener = {
            block.invoke()
        }
    }

    protected abstract fun onRecoverLastItem(savedInstanceState: Bundle?)

    open fun notifyChangeTabIcon() {

    }

    override fun onDestroy() {
        onResChangedListener = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The slop is set before onRecoverLastItem, so restore logic already sees the scaled
        // value.
        scrollSlop = ViewConfigurationCompat.getScaledHoverSlop(ViewConfiguration.get(requireContext()))
        onRecoverLastItem(savedInstanceState)
    }

    protected abstract fun saveLastSelectItem(outState: Bundle)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveLastSelectItem(outState)
    }

    fun registerResChangedListener(listener: OnDiyResChangedListener) {
        this.onResChangedListener = listener
        // Only logged in development builds
        if (lt.g) {
            Log.i("DiyResBaseFragment", "registerResChangedListener: listener = $listener")
        }
    }

    /**
     * Works only while resumed. If data arrives earlier, the same check runs again from onResume.
     */
    fun onFetchDataCompleted() {
        if (isResumed) {
            if (hasData && !hasChanged) {
                hasChanged = true
                notifyChangeTabIcon()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered again on every resume, replacing any earlier one.
        if (activity is OnDiyResChangedListener) {
            registerResChangedListener(activity as OnDiyResChangedListener)
        }
        onFetchDataCompleted()
    }

    companion object {
        private const val DIY_SPACE_COUNT = 5
    }
}
