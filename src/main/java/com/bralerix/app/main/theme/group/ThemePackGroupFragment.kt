/*
 * Shows theme-pack categories as swipeable tabs. It observes the view model's category state and
 * either shows a loading indicator, builds one ThemePackListFragment per category in a pager
 * linked to a TabLayout, or shows an error with a retry. initObservers attaches the observer
 * before it starts a load. Selected tabs are drawn bold. Each time the page becomes visible, it
 * reports a show event named after the current tab.
 */
package com.bralerix.app.main.theme.group

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import base.BindingFragment
import com.chartboost.heliumsdk.impl.zs5
import com.chartboost.heliumsdk.impl.UnlockAdManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.common.ViewState
import com.bralerix.app.main.theme.ThemePackListFragment
import com.bralerix.app.track.TrackSpec
import com.synovik.inputmethod.databinding.FragmentThemePackGroupBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class ThemePackGroupFragment : BindingFragment<FragmentThemePackGroupBinding>() {

    companion object {
        private const val TAG = "ThemePackGroupFragment"

        fun newInstance(): ThemePackGroupFragment {
            return ThemePackGroupFragment()
        }
    }

    /**
     * viewModels() scopes the view model to this fragment, so the state outlives view recreation
     * but not the fragment itself.
     */
    private val viewModel: ThemePackGroupViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentThemePackGroupBinding {
        return FragmentThemePackGroupBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        super.initViews()
    }

    override fun initObservers() {
        super.initObservers()
        // 1 = loading, 2 = loaded, anything else = error
        viewModel.homeState.observe(viewLifecycleOwner) { data ->
            when (data.state) {
                1 -> {
                    setLoadingStatus(true)
                }

                2 -> {
                    showTabs(data.date)
                }

                else -> {
                    showError()
                }
            }
        }
        // Called after observing, so every state change, starting with loading, reaches the
        // observer; each call issues a new fetch even when categories were already loaded.
        viewModel.loadCategories()
    }

    /**
     * Titles and fragments are built as parallel lists, so index i in each refers to the same
     * category; each list fragment receives its category's key and name.
     */
    private fun showTabs(categories: List<Category>) {
        setLoadingStatus(false)
        val titles = mutableListOf<String>()
        val fragments = mutableListOf<Fragment>()
        categories.forEach {
            titles.add(it.name)
            fragments.add(ThemePackListFragment.newInstance(it.key, it.name))
        }
        val adapter = SimpleFragmentPageAdapter(this, titles, fragments)
        binding.pagerThemes.adapter = adapter
        // Added before attach, so the tab the mediator selects while populating tabs is bolded
        // too.
        binding.tabLayout.addOnTabSelectedListener(TabBoldListener())
        TabLayoutMediator(
            binding.tabLayout,
            binding.pagerThemes
        ) { tab, position ->
            tab.setCustomView(R.layout.tab_keyboards_category)
            // TabLayout uses a custom view's android.R.id.text1 TextView for the tab text, so this
            // fills the same label that TabBoldListener restyles.
            tab.setText(adapter.getTitle(position))
        }.attach()
    }

    /**
     * Bold while selected or reselected, normal once another tab takes over; the null-safe chain
     * skips tabs without a custom view or a text1 view.
     */
    class TabBoldListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.BOLD)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.NORMAL)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.BOLD)
        }
    }

    override fun onResume() {
        super.onResume()
        // Passes the hosting activity to UnlockAdManager on every resume; requireActivity cannot
        // throw here because a resumed fragment is attached.
        UnlockAdManager.onPageResume(requireActivity())
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        // Only a change to visible reports a show event; hiding reports nothing.
        if (!visible) return
        reportPageShow()

    }

    private fun reportPageShow() {
        val spec = TrackSpec()
        spec.putExtra("open_type", zs5.b())
        // Uses the current pager item's title. Before categories load there is no adapter, so the
        // title is empty: a current tab named Neon gives themepack_page_Neon, and no adapter gives
        // themepack_page_.
        val pageTitle = (binding.pagerThemes.adapter as? SimpleFragmentPageAdapter)?.getTitle(
            binding.pagerThemes.currentItem
        ).orEmpty()
        val pageName = "themepack_page_$pageTitle"
        spec.pageName = pageName
        zs5.a("themepack_page", "show", spec)
    }
    private fun setLoadingStatus(status: Boolean) {
        binding.viewStatus.setLoadingVisible(status)
    }

    private fun showError() {
        setLoadingStatus(false)
        binding.viewStatus.setErrorVisible(true)
        // Retry hides the error and reloads; loadCategories then emits the loading state again,
        // and a retry that fails lands back here and replaces this listener.
        binding.viewStatus.retryListener = {
            binding.viewStatus.setErrorVisible(false)
            viewModel.loadCategories()
        }
    }

}
