/*
 * Shows a two-page guide in a ViewPager2 with two header tabs, restyling the headers so the
 * selected one stands out. start() launches it and can carry a starting page index as an extra,
 * and initViews builds the pager adapter and applies that index. Header clicks only move the
 * pager. The page-selected callback then calls changeTab, so header styling follows the pager's
 * current page whether the user taps or swipes.
 */
package com.bralerix.app.guide

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import base.BindingActivity
import com.chartboost.heliumsdk.impl.ScreenUtils
import com.lihang.ShadowLayout
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.synovik.inputmethod.databinding.ActivityThemePackGuideBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class ThemePackGuideActivity : BindingActivity<ActivityThemePackGuideBinding>() {
    companion object {
        private const val GUIDE_INDEX = "index"

        /**
         * When index is null no extra is written, and initViews falls back to page 0.
         */
        fun start(activity: Activity, index: Int? = null) {
            val exchange = Intent(activity, ThemePackGuideActivity::class.java)
            if (index != null) {
                exchange.putExtra(GUIDE_INDEX, index)
            }
            activity.startActivity(exchange)
        }
    }

    override fun getViewBinding(): ActivityThemePackGuideBinding {
        return ActivityThemePackGuideBinding.inflate(layoutInflater)
    }

    override fun initObservers() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.iconTab.setOnClickListener {
            binding.viewPager.currentItem = 0
        }
        binding.widgetTab.setOnClickListener {
            binding.viewPager.currentItem = 1
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                changeTab(position)
            }
        })
    }

    override fun initViews() {
        val title = listOf(getString(R.string.icon), getString(R.string.widget))
        val fragments = listOf(IconGuideFragment(), WidgetGuideFragment())
        val adapter = SimpleFragmentPageAdapter(this, title, fragments)
        binding.viewPager.adapter = adapter
        val index = intent.getIntExtra(GUIDE_INDEX, 0)
        // Styles the headers directly instead of waiting for the page callback, so they are right
        // even if no page change is reported for the starting page.
        changeTab(index)
        binding.viewPager.setCurrentItem(index)
    }

    /**
     * Index 0 selects the first tab, and any other value, such as 1 or 5, styles the second tab.
     */
    private fun changeTab(index: Int) {
        if (index == 0) {
            toggleTab(binding.iconTab, binding.iconTV, binding.widgetTab, binding.widgetTV)
        } else {
            toggleTab(binding.widgetTab, binding.widgetTV, binding.iconTab, binding.iconTV)
        }
    }

    private fun toggleTab(
        selectGroup: ShadowLayout,
        selectTV: TextView,
        unselectGroup: ShadowLayout,
        unselectTV: TextView,
    ) {
        // Reassigning layoutParams, rather than only changing their fields, makes the view lay out
        // again with the new height. The selected header gets ScreenUtils.b(68) and the other gets
        // ScreenUtils.b(58).
        selectGroup.layoutParams = selectGroup.layoutParams.apply {
            height = ScreenUtils.b(68).toInt()
        }
        selectGroup.setLayoutBackground(Color.WHITE)
        selectTV.setTextColor(Color.BLACK)
        selectTV.textSize = 16f
        unselectGroup.setLayoutBackground(0xFFEAEAEA.toInt())
        unselectGroup.layoutParams = unselectGroup.layoutParams.apply {
            height = ScreenUtils.b(58).toInt()
        }
        unselectTV.textSize = 14f
        unselectTV.setTextColor(0xFF999999.toInt())
    }
}
