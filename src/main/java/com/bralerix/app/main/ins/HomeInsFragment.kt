package com.bralerix.app.main.ins

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import base.BindingFragment
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.bralerix.app.ui.ins.hashtag.list.InsHashTagListFragment
import com.bralerix.app.ui.ins.highlight.HighlightGroupFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.synovik.inputmethod.databinding.FragmentHomeInsBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Main-screen tab 5: Instagram highlights and hashtags. */
class HomeInsFragment : BindingFragment<FragmentHomeInsBinding>() {

    private var pendingPosition = -1

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentHomeInsBinding =
        FragmentHomeInsBinding.inflate(inflater, parent, false)

    override fun initViews() {
        val titles = listOf(getString(R.string.ins_tab_highlight), getString(R.string.ins_tab_hashtag))
        val adapter = SimpleFragmentPageAdapter(
            this,
            titles,
            listOf(HighlightGroupFragment.create(), InsHashTagListFragment.newInstance())
        )
        binding.pagerIns.adapter = adapter
        TabLayoutMediator(binding.tabLayout, binding.pagerIns) { tab, position ->
            tab.text = adapter.getTitle(position)
        }.attach()
        if (pendingPosition >= 0) selectPage(pendingPosition)
    }

    /** args "position": the page to open (0 highlights, 1 hashtags). */
    fun onLaunchHomeEntry(args: Bundle) {
        selectPage(args.getInt("position", -1))
    }

    private fun selectPage(position: Int) {
        if (position < 0) return
        val pager = realBinding?.pagerIns
        if (pager == null) {
            pendingPosition = position
        } else if (position < (pager.adapter?.itemCount ?: 0)) {
            pager.setCurrentItem(position, false)
            pendingPosition = -1
        }
    }

    companion object {
        fun newInstance(): HomeInsFragment = HomeInsFragment()
    }
}
