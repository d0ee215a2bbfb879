/*
 * Shows wallpaper categories as tabs over a ViewPager2, with one WallpaperListFragment page per
 * category, using data loaded through WallpaperGroupViewModel. initObservers starts the load and
 * maps the view model's state codes to a loading view, tab building, or an error view with retry.
 * After the tabs exist, page changes and onResume both call reportTabPageShow, which uses
 * tabShowRecord so each position is reported at most once between resumes. The selected tab's text
 * is bold and dark. An unselected tab is either bold in the accent colour or normal and dark,
 * depending on its tag.
 */
package com.bralerix.app.ui.wallpaper.group

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import base.BindingFragment
import com.chartboost.heliumsdk.impl.fb6
import com.chartboost.heliumsdk.impl.gb6
import com.chartboost.heliumsdk.impl.ja6
import com.chartboost.heliumsdk.impl.na6
import com.chartboost.heliumsdk.impl.th4
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.ui.wallpaper.list.WallpaperListFragment
import com.synovik.inputmethod.databinding.FragmentWallpaperGroupBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class WallpaperGroupFragment : BindingFragment<FragmentWallpaperGroupBinding>() {
    private val viewModel by viewModels<WallpaperGroupViewModel>()

    /**
     * Holds pager positions already reported since the last onResume. The contains check in
     * reportTabPageShow keeps every position in this list at most once.
     */
    private val tabShowRecord = ArrayList<Int>()

    companion object {
        // This tag value marks a tab for accent styling while it is unselected. The view model
        // passes the same number for the puzzle category it inserts first.
        private const val CATEGORY_LAYOUT_HIGHLIGHT = 99

        fun create(): WallpaperGroupFragment {
            return WallpaperGroupFragment()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWallpaperGroupBinding {
        return FragmentWallpaperGroupBinding.inflate(inflater, container, false)
    }

    private fun getTabPageName(position: Int): String? {
        // Returns null when the tab or its text is missing, which makes reportTabPageShow skip the
        // report. For example, a tab titled Nature gives wallpaper_page_Nature.
        return binding.tabLayout.getTabAt(position)?.text?.toString()?.let { "wallpaper_page_$it" }
    }

    private fun reportTabPageShow() {
        // Returns quietly when realBinding is null, so calls from onResume or the pager callback
        // do nothing without a view.
        val binding = realBinding ?: return
        val position = binding.pagerThemes.currentItem
        // Before the mediator attaches tabs, getTabAt returns null. In that case the position is
        // neither reported nor recorded, so it can still be reported later.
        val pageName = getTabPageName(position) ?: return
        // Each tab is reported once per visit; onResume clears the record.
        if (tabShowRecord.contains(position)) return
        tabShowRecord.add(position)
        viewModel.reportTabPageShow(requireActivity().intent, pageName)
    }

    private fun setSelectedTab(tab: TabLayout.Tab?) {
        // Only tabs whose custom view contains an android.R.id.text1 TextView are styled. The
        // null-safe calls leave any other tab unchanged.
        val tabName = tab?.customView?.findViewById<TextView>(android.R.id.text1)
        tabName?.setTypeface(null, Typeface.BOLD)
        tabName?.setTextColor(resources.getColor(R.color.color_FF333333, null))
    }

    private fun setUnselectedTab(tab: TabLayout.Tab?) {
        val tabName = tab?.customView?.findViewById<TextView>(android.R.id.text1)
        // Highlighted categories carry the layout value as the tab tag
        if (tab?.tag == CATEGORY_LAYOUT_HIGHLIGHT) {
            tabName?.setTypeface(null, Typeface.BOLD)
            tabName?.setTextColor(resources.getColor(R.color.wallpaper_category_focus_color, null))
        } else {
            tabName?.setTypeface(null, Typeface.NORMAL)
            tabName?.setTextColor(resources.getColor(R.color.color_FF333333, null))
        }
    }

    override fun initObservers() {
        super.initObservers()
        // State 1 shows loading, state 2 builds the tabs from the data, and any other code shows
        // the error view.
        viewModel.homeState.observe(viewLifecycleOwner) {
            when (it.state) {
                1 -> {
                    setLoadingStatus(true)
                }

                2 -> {
                    showTabs(it.date)
                }

                else -> {
                    showError()
                }
            }
        }
        // The fetch starts here, after the observer is registered. The view model posts state 1
        // synchronously before its coroutine runs.
        viewModel.loadCategories()
    }

    private fun setLoadingStatus(loading: Boolean) {
        binding.viewStatus.setLoadingVisible(loading)
    }

    private fun showError() {
        setLoadingStatus(false)
        binding.viewStatus.setErrorVisible(true)
        // Retry hides the error view and reloads. The state 1 posted by loadCategories then turns
        // loading back on through the observer.
        binding.viewStatus.retryListener = {
            binding.viewStatus.setErrorVisible(false)
            viewModel.loadCategories()
        }
    }

    private fun showTabs(categories: List<Category>) {
        setLoadingStatus(false)
        val titles = ArrayList<String>()
        val layouts = ArrayList<Int>()
        val fragments = ArrayList<WallpaperListFragment>()
        for (category in categories) {
            titles.add(category.name)
            val layout = category.layout
            layouts.add(layout)
            // A null category key is passed as an empty string. The titles, layouts and fragments
            // lists stay index-aligned, so position i refers to the same category in all three.
            fragments.add(WallpaperListFragment.newInstance(category.key ?: "", category.name))
        }
        val adapter = SimpleFragmentPageAdapter(this, titles, layouts, fragments)
        binding.pagerThemes.adapter = adapter

        // Reports each newly selected page. Because tabShowRecord is checked, swiping back to a
        // tab already seen since the last resume does not report it again.
        binding.pagerThemes.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                reportTabPageShow()
            }
        })

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setSelectedTab(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setUnselectedTab(tab)
            }

            // Reselecting a tab reapplies the selected style, so the tab keeps bold dark text.
            override fun onTabReselected(tab: TabLayout.Tab) {
                setSelectedTab(tab)
            }
        })
        // The mediator builds one tab per adapter page. It inflates the custom layout before
        // styling, so setUnselectedTab can find text1, and it copies the adapter's title and tag
        // onto each tab.
        TabLayoutMediator(
            binding.tabLayout,
            binding.pagerThemes
        ) { tab, position ->
            tab.setCustomView(R.layout.tab_keyboards_category)
            tab.text = adapter.getTitle(position)
            tab.tag = adapter.getTag(position)
            setUnselectedTab(tab)
        }.attach()
    }

    override fun onResume() {
        super.onResume()
        // Clearing the record first lets the current page be reported again on every resume.
        tabShowRecord.clear()
        reportTabPageShow()
        requireActivity().let { activity ->
            gb6.f(activity)
        }
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        super.onUserVisibleChanged(isVisible)
        // Runs only when the fragment becomes visible. The gb6 call here matches the one in
        // onResume, and four more activity calls follow it.
        if (isVisible) {
            requireActivity().let { activity ->
                gb6.f(activity)
                th4.f(activity)
                fb6.f(activity)
                na6.f(activity)
                ja6.f(activity)
            }
        }
    }
}
