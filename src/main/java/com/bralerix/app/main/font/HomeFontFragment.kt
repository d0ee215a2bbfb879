/*
 * Builds the font home's tab pager from two server lookups made once the view exists. The first
 * gives cool-font categories and the second gives the kaomoji page's sections; each becomes an
 * InsStoryRecord that creates its own page fragment. TabLayoutMediator ties the tabs to the pager,
 * and the adapter also receives tab-selected callbacks. A tab request that arrives before its page
 * exists is kept in pendingTab and applied after loading.
 */
package com.bralerix.app.main.font

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import base.BindingFragment
import com.bralerix.app.main.kaomoji.list.KaomojiCategoryFragment
import com.bralerix.coolfont.ui.fragment.CoolFontListFragment
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.google.android.material.tabs.TabLayoutMediator
import com.synovik.inputmethod.databinding.FragmentHomeFontBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import halloween.ui.GreetingsActivity
import kotlinx.coroutines.launch

/** Main-screen tab 0: one page per cool-font category from the content server, then the kaomoji pages; its Greetings button opens the greetings. */
class HomeFontFragment : BindingFragment<FragmentHomeFontBinding>() {

    private var pagerAdapter: HomeFontPagerAdapter? = null
    /**
     * -1 means nothing is waiting; any other value is a page index still waiting for the pages to
     * load.
     */
    private var pendingTab = -1

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentHomeFontBinding =
        FragmentHomeFontBinding.inflate(inflater, parent, false)

    override fun initViews() {
        val adapter = HomeFontPagerAdapter(this)
        pagerAdapter = adapter
        binding.pagerFonts.adapter = adapter
        binding.tabLayout.addOnTabSelectedListener(adapter)
        TabLayoutMediator(binding.tabLayout, binding.pagerFonts) { tab, position ->
            tab.setCustomView(R.layout.tab_home_font)
            tab.text = adapter.getTitle(position)
        }.attach()
        // Greetings to copy sit beside the kaomoji, text-art and quote pages.
        binding.tvGreetings.setOnClickListener { startActivity(GreetingsActivity.createIntent(requireContext())) }
        loadCategories()
    }

    private fun loadCategories() {
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed lookup gives an empty list, so the kaomoji pages can still appear without
            // any font pages.
            val categories = runCatching { DataSetRemoteDataSource.getCategories("coolFont", "fonts") }
                .getOrDefault(emptyList())
            val records = categories.map { category ->
                object : InsStoryRecord {
                    override fun createFragment(): Fragment =
                        CoolFontListFragment.newInstance(category.key ?: "", category.name, true)

                    override fun getCategoryName(): String = category.name

                    override fun getTitle(): String = category.name
                }
            }
            // The kaomoji page's sections (kaomoji, text art, quotes) follow as pages of their own kind.
            val kaomoji = runCatching { DataSetRemoteDataSource.getPageData("kaomoji", "kaomoji")?.sections }
                .getOrNull().orEmpty().map { section ->
                    object : InsStoryRecord {
                        override fun createFragment(): Fragment =
                            KaomojiCategoryFragment.newInstance(section.key ?: "", section.title ?: "", section.type)

                        override fun getCategoryName(): String = section.title ?: ""

                        override fun getTitle(): String = section.title ?: ""
                    }
                }
            // Font pages come first, so a font category's index equals its tab position.
            pagerAdapter?.setCategories(records + kaomoji)
            // Applies a request made before loading finished; if the index is still past the page
            // count it stays pending.
            if (pendingTab >= 0) setCurrentTab(pendingTab)
        }
    }

    /** Selects the font category page [tab]; a tab not loaded yet is selected once it is. */
    fun setCurrentTab(tab: Int) {
        // Negative values, such as the -1 default from onLaunchHomeEntry, are ignored.
        if (tab < 0) return
        val count = pagerAdapter?.itemCount ?: 0
        // For example, with 5 pages loaded tab 3 is selected at once, while tab 7 is stored and
        // retried after the next load.
        if (tab < count) {
            realBinding?.pagerFonts?.currentItem = tab
            pendingTab = -1
        } else {
            pendingTab = tab
        }
    }

    fun onLaunchHomeEntry(args: Bundle) {
        // A missing "position" key gives -1, which selects nothing.
        setCurrentTab(args.getInt("position", -1))
    }

    companion object {
        fun newInstance(): HomeFontFragment = HomeFontFragment()
    }
}
