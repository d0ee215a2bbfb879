/*
 * Shows the highlight, hashtag and bio pages in a pager linked to the tabs. It opens the story
 * editor when an rd1 event with STORY_BANNER_CLICK arrives on the default EventBus, to which it is
 * subscribed only between onStart and onStop. A page requested before the view exists is held in
 * pendingPosition and selected at the end of initViews.
 */
package com.bralerix.app.main.ins

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import base.BindingFragment
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.bralerix.app.ui.ins.bio.BiosFragment
import com.bralerix.app.ui.ins.hashtag.list.InsHashTagListFragment
import com.bralerix.app.ui.ins.highlight.HighlightGroupFragment
import com.bralerix.app.ui.ins.story.edit.InsStoryEditActivity
import com.chartboost.heliumsdk.impl.rd1
import com.google.android.material.tabs.TabLayoutMediator
import com.synovik.inputmethod.databinding.FragmentHomeInsBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Main-screen tab 5: Instagram highlights, hashtags and bios. */
class HomeInsFragment : BindingFragment<FragmentHomeInsBinding>() {

    /**
     * -1 means no page is waiting to be selected.
     */
    private var pendingPosition = -1

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentHomeInsBinding =
        FragmentHomeInsBinding.inflate(inflater, parent, false)

    override fun initViews() {
        val titles = listOf(getString(R.string.ins_tab_highlight), getString(R.string.ins_tab_hashtag), getString(R.string.ins_tab_bios))
        // Titles and fragments are listed in the same order, so title i labels the page of
        // fragment i.
        val adapter = SimpleFragmentPageAdapter(
            this,
            titles,
            listOf(HighlightGroupFragment.create(true), InsHashTagListFragment.newInstance(), BiosFragment.newInstance())
        )
        binding.pagerIns.adapter = adapter
        TabLayoutMediator(binding.tabLayout, binding.pagerIns) { tab, position ->
            tab.text = adapter.getTitle(position)
        }.attach()
        // Applies a request from onLaunchHomeEntry that came in before the view was created.
        if (pendingPosition >= 0) selectPage(pendingPosition)
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop limits delivery to the started
        // fragment, and each register is paired with an unregister.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** The story banner on the highlight page opens the story editor. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: rd1) {
        // Every other rd1 event is ignored.
        if (event.a == rd1.b.STORY_BANNER_CLICK) {
            startActivity(InsStoryEditActivity.createIntent(requireContext()))
        }
    }

    /** args "position": the page to open (0 highlights, 1 hashtags, 2 bios). */
    fun onLaunchHomeEntry(args: Bundle) {
        selectPage(args.getInt("position", -1))
    }

    private fun selectPage(position: Int) {
        if (position < 0) return
        // Without a view the request is stored. With a view, an index past the page count is
        // dropped and any pending value stays as it was; for example, position 5 with 3 pages does
        // nothing.
        val pager = realBinding?.pagerIns
        if (pager == null) {
            pendingPosition = position
        } else if (position < (pager.adapter?.itemCount ?: 0)) {
            // false jumps straight to the page without the scroll animation.
            pager.setCurrentItem(position, false)
            pendingPosition = -1
        }
    }

    companion object {
        fun newInstance(): HomeInsFragment = HomeInsFragment()
    }
}
