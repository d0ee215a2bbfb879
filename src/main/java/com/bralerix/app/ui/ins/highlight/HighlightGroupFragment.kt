/*
 * Hosts a tab strip over a ViewPager2 of highlight categories. initViews asks the view model to
 * load the categories. The homeState observer then shows loading for state 1, builds the pager and
 * tabs from result.date for state 2, and shows a retry view for any other state. Each page
 * selection passes a TrackSpec to a60.h, and the activity-scoped share view model can advance the
 * pager to the next tab.
 */
package com.bralerix.app.ui.ins.highlight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import base.BindingFragment
import com.chartboost.heliumsdk.impl.a60
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.track.TrackSpec
import com.synovik.inputmethod.databinding.FragmentHighlightGroupBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class HighlightGroupFragment : BindingFragment<FragmentHighlightGroupBinding>() {
    companion object {
        private const val EXTRA_SHOW_BANNER = "extra_show_banner"
        private const val TAG = "HighlightGroupFragment"

        /**
         * The banner flag travels in the arguments bundle and is read back in showTabs, where it
         * defaults to false.
         */
        fun create(showBanner: Boolean = false): HighlightGroupFragment {
            val args = Bundle().apply {
                putBoolean(EXTRA_SHOW_BANNER, showBanner)
            }
            return HighlightGroupFragment().apply {
                arguments = args
            }
        }
    }

    private var pagerAdapter: HighlightPagerAdapter? = null
    private val viewModel by viewModels<HighlightGroupViewModel>()
    private val shareViewModel by activityViewModels<HighlightShareViewModel>()
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            repeatShow(position)
        }
    }

    /**
     * Nothing is sent when there is no adapter yet or no title for the position; otherwise
     * pageName is highlight_page_ followed by the title.
     */
    private fun repeatShow(position: Int) {
        pagerAdapter?.getTitle(position)?.let {
            val trackSpec = TrackSpec()
            trackSpec.pageName = "highlight_page_${it}"
            a60.h("highlight_page", trackSpec)
        }
    }

    private fun showError() {
        setLoadingStatus(false)
        binding.viewStatus.setErrorVisible(true)
        // Retry hides the error view and reloads, which sends homeState back through the observer.
        binding.viewStatus.retryListener = {
            binding.viewStatus.setErrorVisible(false)
            viewModel.loadCategories()
        }
    }

    private fun showTabs(category: List<Category>) {
        setLoadingStatus(false)
        val isShowBanner = arguments?.getBoolean(EXTRA_SHOW_BANNER, false) ?: false
        pagerAdapter = HighlightPagerAdapter(this).apply {
            showBanner = isShowBanner
            categories = category
        }
        binding.pagerThemes.apply {
            // Swiping is disabled, so pages change only through the tabs or through selectNextTab.
            isUserInputEnabled = false
            adapter = pagerAdapter
            registerOnPageChangeCallback(pageChangeCallback)
        }
        // The adapter itself also listens for tab selection, alongside the page callback
        // registered above.
        pagerAdapter?.let {
            binding.tabLayout.addOnTabSelectedListener(it)
        }
        // The mediator creates one tab per adapter item, each using the custom tab layout and the
        // adapter's title.
        TabLayoutMediator(binding.tabLayout, binding.pagerThemes) { tab, position ->
            tab.setCustomView(R.layout.tab_keyboards_category)
            tab.text = pagerAdapter?.getTitle(position)
        }.attach()
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.homeState.observe(viewLifecycleOwner) { result ->
            // 1: 加载中, 2: 加载完成
            when (result.state) {
                2 -> {
                    showTabs(result.date)
                }

                1 -> {
                    setLoadingStatus(true)
                }

                else -> {
                    showError()
                }
            }
        }

        // realBinding is read through safe calls, so a missing binding skips the step. On the last
        // page nextIndex equals itemCount and the tab stays put, and with no adapter the bound is
        // 0.
        shareViewModel.selectNextTab.observe(viewLifecycleOwner) {
            realBinding?.pagerThemes?.let { pagerThemes ->
                val nextIndex = pagerThemes.currentItem + 1
                if (nextIndex < (pagerAdapter?.itemCount ?: 0)) {
                    pagerThemes.currentItem = nextIndex
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        viewModel.loadCategories()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHighlightGroupBinding.inflate(inflater, container, false)

    private fun setLoadingStatus(loading: Boolean) {
        binding.viewStatus.setLoadingVisible(loading)
    }

}
