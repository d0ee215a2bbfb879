/*
 * Shows keyboard categories as tabs over a ViewPager2, loads them through KeyboardViewModel, and
 * routes header buttons to other activities. initViews builds the pager, the tabs and the click
 * handlers. initObservers binds the LiveData streams and starts the category fetch. homeState then
 * drives the shared viewStatus view through its loading, tabs and error states. pagerAdapter is
 * lateinit and is assigned in initViews, so it must exist before showTabs or reportPageShow run.
 */
package com.bralerix.app.main.keyboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import base.BindingFragment
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.chartboost.heliumsdk.impl.b21
import com.chartboost.heliumsdk.impl.bi0
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.e
import com.chartboost.heliumsdk.impl.my2
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.t50
import com.chartboost.heliumsdk.impl.yc
import com.chartboost.heliumsdk.impl.zs5
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.common.ViewState
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.main.voucher.VoucherActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.recommend.RecommendActivity
import com.bralerix.ui.dialog.setup.binding.BottomSetUpStyleManager
import com.synovik.inputmethod.databinding.FragmentKeyboardBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class KeyboardFragment : BindingFragment<FragmentKeyboardBinding>() {

    /**
     * Reading this before initViews assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var pagerAdapter: KeyboardHomePagerAdapter

    private val keyboardViewModel: KeyboardViewModel by viewModels()

    /**
     * Stays true until the fragment first becomes visible, so that first visible gain sends no
     * page-show report and every later gain does.
     */
    private var isFirstVisible: Boolean = true

    /**
     * Uses the selected tab's text, or an empty string when there are no tabs or the tab has no
     * text, and hands it to t50.d.
     */
    private fun getCurrentReportPageName(): String {
        var trackCategory = ""
        if (binding.tabKeyboards.tabCount > 0) {
            binding.tabKeyboards.getTabAt(binding.tabKeyboards.selectedTabPosition)?.text
                ?.let { trackCategory = it.toString() }
        }
        return t50.d(trackCategory)
    }

    private fun refreshSubscribe() {
        // The icon is shown only while oh5.k() returns false.
        binding.ivSubscribe.isVisible = !oh5.k()
        my2.f(requireActivity())
    }

    /**
     * Uses realBinding with safe calls, so nothing happens when no binding is present; the voucher
     * count falls back to 0 when "energy_amount" has no value.
     */
    private fun refreshVoucher() {
        realBinding?.ivVoucher?.let { it.e(!oh5.k()) }
        realBinding?.tvVoucher?.let { it.e(!oh5.k()) }
        realBinding?.tvVoucher?.text = cf5.c("energy_amount", 0).toString()
    }

    /**
     * For a current category of "Cute" the page name becomes "keyboard_page_Cute"; an empty
     * category leaves pageName unset before the event is sent.
     */
    private fun reportPageShow() {
        val trackSpec = TrackSpec()
        val category = pagerAdapter.getCategory(binding.pagerKeyboards.currentItem).takeIf { it.isNotEmpty() }
        category?.let { trackSpec.pageName = "keyboard_page_$it" }
        zs5.a("keyboard_page", "show", trackSpec)
    }

    /**
     * The retry listener hides the error view and calls fetchKeyboardsList again, so later
     * homeState emissions take over the screen.
     */
    private fun showError() {
        this.setLoadingStatus(false)
        binding.viewStatus.setErrorVisible(true)
        binding.viewStatus.retryListener = {
            binding.viewStatus.setErrorVisible(false)
            keyboardViewModel.fetchKeyboardsList()
        }
    }

    /**
     * The list may contain null entries; it is passed to the adapter unchanged.
     */
    private fun showTabs(tabs: List<Category?>) {
        this.setLoadingStatus(false)
        pagerAdapter.updateCategories(tabs)
    }

    override fun initObservers() {
        binding.ivSubscribe.setOnClickListener {
            yc.c(
                this,
                SubscribeActivity.createIntent(
                    requireActivity(),
                    keyboardViewModel.buildSubscribeTrackSpec(getCurrentReportPageName())
                )
            )
        }

        // Every emission from oh5.c() recomputes the subscribe icon and calls my2.f.
        oh5.c().observe(viewLifecycleOwner) {
            refreshSubscribe()
        }

        keyboardViewModel.homeState.observe(viewLifecycleOwner) { viewState: ViewState<List<Category?>> ->
            // state 1 is loading, state 2 carries the loaded categories
            when (viewState.state) {
                // Any state other than 1 or 2 falls through to the error view.
                2 -> showTabs(viewState.date)
                1 -> setLoadingStatus(true)
                else -> showError()
            }
        }

        // The pair's first value toggles the activate button and its second value toggles the
        // activate text.
        keyboardViewModel.showActivateState.observe(viewLifecycleOwner) { emitter ->
            binding.fbKeyboardActivate.isVisible = emitter.first
            binding.tvKeyboardActivate.isVisible = emitter.second
        }
        keyboardViewModel.fetchKeyboardsList()
    }

    override fun initViews() {
        pagerAdapter = KeyboardHomePagerAdapter(this@KeyboardFragment)
        binding.pagerKeyboards.adapter = pagerAdapter

        // The adapter also listens for tab selection, in addition to supplying the pages.
        binding.tabKeyboards.addOnTabSelectedListener(pagerAdapter)
        // attach() links the tabs to the pager, so selecting either one moves the other; each tab
        // uses the custom layout and takes its category name for that position.
        TabLayoutMediator(binding.tabKeyboards, binding.pagerKeyboards) { tab, position ->
            tab.setCustomView(R.layout.tab_keyboards_category)
            tab.text = pagerAdapter.getCategory(position)
        }.attach()
        // Each page change sends a page-show event for the newly current category.
        binding.pagerKeyboards.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                reportPageShow()
            }
        })

        binding.fbKeyboardActivate.setOnClickListener {
            startActivity(SetupKeyboardActivity.createIntent(it.context, Bundle()))
        }
        binding.fbDiyTheme.setOnClickListener {
            bi0.e(
                requireActivity(),
                b21.b(getCurrentReportPageName())
            )
        }
        binding.fbRecommend.e {
            startActivity(
                RecommendActivity.createIntent(
                    requireContext(),
                    false,
                    getCurrentReportPageName()
                ).apply {
                    // The activity is started with FLAG_ACTIVITY_NEW_TASK.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
        }
        binding.ivMine.e {
            startActivity(MineActivity.createIntent(requireContext()))
        }
        binding.tvVoucher.e(300) {
            startActivity(VoucherActivity.createIntent(requireContext()))
        }
    }

    /**
     * Runs on every return to this screen, so changes made in other activities appear again here.
     */
    override fun onResume() {
        super.onResume()
        refreshSubscribe()
        refreshVoucher()
        keyboardViewModel.updateActivateStatus()
        BottomSetUpStyleManager.INSTANCE.getAdStrategy().f(requireActivity())
    }

    /**
     * Sequence example: the first time the fragment is visible, nothing is reported; when it is
     * hidden and then visible again, reportPageShow runs. Hiding it changes nothing.
     */
    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)
        if (isVisibleToUser) {
            if (!isFirstVisible) {
                reportPageShow()
            }
            isFirstVisible = false
        }
    }

    private fun setLoadingStatus(isLoading: Boolean) {
        binding.viewStatus.setLoadingVisible(isLoading)
    }

    override fun createBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): FragmentKeyboardBinding {
        return FragmentKeyboardBinding.inflate(layoutInflater, viewGroup, false)
    }

    companion object {
        /**
         * Always attaches an empty arguments Bundle.
         */
        fun newInstance(): KeyboardFragment = KeyboardFragment().apply {
            arguments = Bundle()
        }
    }
}
