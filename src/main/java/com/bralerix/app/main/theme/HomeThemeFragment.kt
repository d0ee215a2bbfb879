/*
 * Hosts a three-page pager of theme packs, wallpapers and icons, and launches MineActivity,
 * ThemeSearchActivity, VoucherActivity and SubscribeActivity from header views. initViews builds
 * the pager and TabLayout through initTabViews, which ends by applying any tab request held in
 * pendingLaunchExtra. A public setTargetTab call that arrives before the tabs exist is parked
 * there, not dropped. Selecting the wallpaper tab passes STORE_HAS_WALLPAPER_SHOWN with true to
 * cf5.e, and the mediator passes that same key to cf5.a when deciding the tab's red dot. onResume
 * and an oh5 observer both re-run refreshSubscribe, and onResume also refreshes the voucher views.
 */
package com.bralerix.app.main.theme

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import base.BindingFragment
import com.chartboost.heliumsdk.impl.a
import com.chartboost.heliumsdk.impl.c
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.e
import com.chartboost.heliumsdk.impl.gb6
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.t50
import com.chartboost.heliumsdk.impl.uk2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.main.theme.group.ThemePackGroupFragment
import com.bralerix.app.main.voucher.VoucherActivity
import com.bralerix.app.ui.icon.IconListFragment
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.wallpaper.group.WallpaperGroupFragment
import com.bralerix.ui.ThemeSearchActivity
import com.synovik.inputmethod.databinding.FragmentThemeBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class HomeThemeFragment : BindingFragment<FragmentThemeBinding>() {

    /**
     * Null until initTabViews runs; both setTargetTab overloads treat null as meaning the tabs are
     * not built yet.
     */
    private var pagerAdapter: SimpleFragmentPageAdapter? = null
    private val viewModel: HomeThemeViewModel by viewModels()

    /**
     * Holds at most one tab request, storing only the position key, so a second early setTargetTab
     * call overwrites the first.
     */
    private var pendingLaunchExtra: Bundle? = null

    companion object {
        /**
         * Preference key for the wallpaper red dot; it is read with a default of false, so with no
         * stored value the dot shows.
         */
        const val STORE_HAS_WALLPAPER_SHOWN = "has_wallpaper_shown"

        fun newInstance(): HomeThemeFragment {
            // Arguments start empty, and this class never reads them back.
            val args = Bundle().apply {
            }
            val fragment = HomeThemeFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentThemeBinding {
        return FragmentThemeBinding.inflate(inflater, container, false)
    }

    // Returns the pending launch extras once and clears them
    private fun getPendingLaunchExtra(): Bundle? {
        val bundle = pendingLaunchExtra
        pendingLaunchExtra = null
        return bundle
    }

    private fun initTabViews() {
        // Titles, fragments and the drawables in the when block below are matched by index, so
        // reordering one of them means reordering all three.
        val tabTitles = arrayListOf(getString(R.string.theme_pack_tab_theme_name), getString(R.string.wallpaper), getString(R.string.icon))
        val fragments = arrayListOf(ThemePackGroupFragment.newInstance(), WallpaperGroupFragment.create(), IconListFragment.newInstance("icon_page"))
        pagerAdapter = SimpleFragmentPageAdapter(this, tabTitles, fragments)

        binding.pagerThemes.adapter = pagerAdapter

        binding.tabLayout.addOnTabSelectedListener(TabSelectionListener())

        // setCustomView runs before tab.text so TabLayout writes the title into the custom
        // layout's android.R.id.text1 view, which TabSelectionListener later restyles.
        TabLayoutMediator(binding.tabLayout, binding.pagerThemes) { tab, position ->
            tab.setCustomView(R.layout.tab_theme_pack_home)
            tab.text = pagerAdapter?.getTitle(position) ?: ""

            val drawableRes = when (position) {
                0 -> R.drawable.ic_tab_theme_selector
                1 -> R.drawable.ic_tab_wallpaper_selector
                else -> R.drawable.ic_tab_icon_selector
            }
            // Red dot on the wallpaper tab until it has been opened once
            tab.customView?.findViewById<ImageView>(R.id.ivRd)?.e(
                position == 1 && !cf5.a(
                    STORE_HAS_WALLPAPER_SHOWN, false
                )
            )
            tab.setIcon(drawableRes)
        }.attach()
        // Runs only after attach, so the pager already has its pages when a stored position is
        // applied.
        setTargetTab()
    }

    /**
     * Bold marks the selected tab, and reselection reapplies it; the safe calls do nothing if the
     * custom layout lacks android.R.id.text1.
     */
    private class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.BOLD)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.NORMAL)
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.BOLD)
            tab?.customView?.findViewById<ImageView>(R.id.ivRd)?.a()
            // Only position 1, the wallpaper tab, records the shown flag.
            if (tab?.position == 1) {
                cf5.e(STORE_HAS_WALLPAPER_SHOWN, true)
            }
        }
    }

    fun setTargetTab(position: Int, tag: String? = null) {
        val pagerAdapter = pagerAdapter
        // Example: a call for position 2 that comes before initTabViews stores 2 and returns, and
        // initTabViews applies it after attach.
        if (!isAdded || pagerAdapter == null) {
            // Applied by initTabViews once the tabs exist.
            pendingLaunchExtra = Bundle().apply { putInt("position", position) }
            return
        }
        val itemCount = pagerAdapter.itemCount
        // With three tabs, positions 0 to 2 pass, while 3 or -1 return without moving the pager.
        if (itemCount <= 0 || position !in 0..<itemCount) {
            return
        }

        pagerAdapter.getFragment(position)

        // Passing false jumps straight to the page without animating through the pages between.
        realBinding?.pagerThemes?.setCurrentItem(position, false)
    }

    private fun setTargetTab() {
        if (!isAdded) {
            return
        }
        val pagerAdapter = pagerAdapter ?: return
        val itemCount = pagerAdapter.itemCount
        if (itemCount <= 0) {
            return
        }
        // The extra is consumed before the range check, so a stored position that is out of range
        // is discarded rather than retried.
        val intentBundle = getPendingLaunchExtra() ?: return
        val position = intentBundle.getInt(("position"), 0)
        val tag = uk2.i(intentBundle, "")

        if (position !in 0..<itemCount) {
            return
        }
        // The adapter fragment is fetched only when uk2.i returns a non-empty string; the pager
        // moves either way.
        if (tag.isNotEmpty()) {
            pagerAdapter.getFragment(position)
        }
        realBinding?.pagerThemes?.setCurrentItem(position, false)
    }

    override fun initViews() {
        super.initViews()
        initTabViews()

        binding.ivMine.e {
            startActivity(MineActivity.createIntent(requireContext()))
        }

        binding.ivSearch.setOnClickListener {
            startActivity(ThemeSearchActivity.newIntent(requireContext()))
        }

        binding.tvVoucher.e(300) {
            startActivity(VoucherActivity.createIntent(requireContext()))
        }
    }

    override fun initObservers() {
        binding.ivSubscribe.setOnClickListener {
            // Despite its name, tabPosition is a string that t50.d derives from the selected tab's
            // title, or an empty string when there are no tabs.
            val tabPosition = binding.tabLayout.getTabCount().let {
                if (it > 0) {
                    val selectedIndex = binding.tabLayout.getSelectedTabPosition()
                    val selectedTab = binding.tabLayout.getTabAt(selectedIndex)
                    t50.d(selectedTab?.text?.toString())
                } else {
                    ""
                }
            }
            c(SubscribeActivity.createIntent(requireActivity(), viewModel.buildSubscribeTrackSpec(tabPosition)))
        }
        // Observing with viewLifecycleOwner stops these updates once the fragment's view is
        // destroyed.
        oh5.c().observe(viewLifecycleOwner) { refreshSubscribe() }
    }

    override fun onResume() {
        super.onResume()
        refreshSubscribe()
        refreshVoucher()
        gb6.f(requireActivity())
    }

    private fun refreshSubscribe() {
        // The button is visible when oh5.k() returns false and GONE, taking no layout space, when
        // it returns true.
        binding.ivSubscribe.visibility = (!oh5.k()).let {
            if (it) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun refreshVoucher() {
        realBinding?.ivVoucher?.e(!oh5.k())
        realBinding?.tvVoucher?.e(!oh5.k())
        // cf5.c is given 0 alongside the energy_amount key, and its result is shown as text.
        realBinding?.tvVoucher?.text = cf5.c("energy_amount", 0).toString()
    }
}
