/*
 * Shows a paged list of hashtag groups with feed ads mixed in, and lets the user copy a group's
 * tags or open its detail page. The view model drives the screen through LiveData: items replaces
 * the adapter's list, moreItems appends a page, and the loading and error flags switch between the
 * list and the status view. Ads follow a loop: the adapter asks for one through enqueueAdRequest,
 * the view model emits loadingFeedAd, the fragment calls loadAd with its activity, and
 * feedAdLoaded hands the result back to the adapter. Scrolling near the end shows a loading row
 * and requests the next page, and each resume refreshes the adapter with the unlocked list.
 */
package com.bralerix.app.ui.ins.hashtag.list

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.chartboost.heliumsdk.impl.f52
import com.chartboost.heliumsdk.impl.InsTrackReporter
import com.chartboost.heliumsdk.impl.g52
import com.chartboost.heliumsdk.impl.o14
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.p04
import com.chartboost.heliumsdk.impl.HashTagRepository
import com.chartboost.heliumsdk.impl.vv1
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagEditActivity
import com.bralerix.coolfont.selectorbar.MarginRectItemDecoration
import com.bralerix.inputmethod.hashtag.app.details.HashTagDetailsActivity
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.synovik.inputmethod.databinding.FragmentInsHashtagBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch

class InsHashTagListFragment : BindingFragment<FragmentInsHashtagBinding>() {

    private val viewModel: InsHashTagListViewModel by viewModels()

    /**
     * Kept in a field, so the adapter and its items live as long as the fragment, not just its
     * view.
     */
    private val listAdapter = InsHashTagListAdapter()

    override fun initObservers() {
        super.initObservers()
        viewModel.items.observe(viewLifecycleOwner) {
            listAdapter.submitList(it)
        }
        viewModel.moreItems.observe(viewLifecycleOwner) {
            listAdapter.appendItems(it)
        }
        // While the first page loads, the list is hidden and the loading state shown; both flip
        // back together when the flag turns false.
        viewModel.initialLoading.observe(viewLifecycleOwner) {
            binding.recyclerView.isVisible = !it
            binding.pageStatus.setLoadingVisible(it)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            binding.pageStatus.setErrorVisible(it)
        }
        // A null value means no pending request and is ignored; otherwise the request is passed
        // with the hosting activity to loadAd, whose result comes back through feedAdLoaded.
        viewModel.loadingFeedAd.observe(viewLifecycleOwner) {
            if (it != null) viewModel.loadAd(requireActivity(), it)
        }
        viewModel.feedAdLoaded.observe(viewLifecycleOwner) {
            listAdapter.updateFeedAd(it.first, it.second)
        }
        binding.pageStatus.retryListener = {
            viewModel.reload()
        }
        setupScrollListener()
        // The first load starts only after the retry and scroll listeners are in place.
        viewModel.loadInitial()
    }

    private fun setupScrollListener() {
        // Paging needs a LinearLayoutManager; with any other layout manager no scroll listener is
        // added and no further pages are requested.
        val lm = binding.recyclerView.layoutManager as? LinearLayoutManager
            ?: return
        binding.recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    // With 20 items, 6 attached children and the last visible item at position 14,
                    // 6 + 14 = 20 reaches itemCount and the next page is fetched; at position 13
                    // the sum is 19 and nothing happens.
                    val lastVisibleItem = lm.findLastVisibleItemPosition()
                    val visibleItemCount = lm.childCount
                    val itemCount = lm.itemCount
                    // Near the end of the list: show the loading item and fetch the next page
                    if (visibleItemCount + lastVisibleItem >= itemCount) {
                        // Posting defers the adapter change until after the scroll callback, since
                        // RecyclerView does not allow adapter updates during one; realBinding is
                        // null-checked so nothing runs if the view was torn down in the meantime.
                        realBinding?.recyclerView?.post {
                            listAdapter.showItemLoading()
                            viewModel.loadMore()
                        }
                    }
                }
            }
        )
    }

    override fun initViews() {
        super.initViews()
        listAdapter.setOnAdListener(object : p04 {
            override fun a(half: Int) {
                viewModel.enqueueAdRequest(half)
            }
        })
        listAdapter.setOnItemListener(object : o14 {
            override fun a(item: HashTagItemGroup) {
                // isLocked holds true for groups the user may use (free, unlocked or VIP): they copy
                // their tags in place; the others open the detail page.
                if (item.isLocked) {
                    InsTrackReporter.INSTANCE.trackHashtagCopy(item)
                    onCopy(item)
                } else {
                    InsTrackReporter.INSTANCE.trackHashtagRsClick(item)
                    goToDetailPage(item)
                }
            }
        })
        // With smallSize 8 px and bigSize 16 px the three rects are 16/16/16/8, 16/8/16/16 and
        // 16/8/16/8 as left/top/right/bottom, so the first doubles the top gap and the second
        // doubles the bottom gap.
        val resources = binding.recyclerView.resources
        val smallSize = resources.getDimensionPixelSize(R.dimen.highlight_list_space_size)
        val bigSize = resources.getDimensionPixelSize(R.dimen.highlight_list_horizontal_space_size)
        binding.recyclerView.addItemDecoration(
            MarginRectItemDecoration(
                Rect(bigSize, smallSize * 2, bigSize, smallSize),
                Rect(bigSize, smallSize, bigSize, smallSize * 2),
                Rect(bigSize, smallSize, bigSize, smallSize)
            )
        )
        binding.recyclerView.adapter = listAdapter
        binding.cardCustom.setOnClickListener {
            // The click is tracked before the activity check, so it is recorded even when the
            // fragment is detached and nothing opens.
            InsTrackReporter.INSTANCE.trackHashtagDiyIconClick()
            val trackSpec = TrackSpec().apply {
                pageName = "highlight_page_hashtag"
                type = "hashtag"
            }
            val activity = activity ?: return@setOnClickListener
            val customIntent =
                InsHashTagEditActivity.createIntent(activity, trackSpec)
            startActivity(customIntent)
        }
    }

    private fun goToDetailPage(item: HashTagItemGroup) {
        // Returns silently when the fragment is not attached or the group has no key, since the
        // detail intent needs both.
        val context = context ?: return
        val key = item.key ?: return
        val trackSpec = TrackSpec().apply {
            type = "hashtag"
            // The page name embeds the localized title string, so its value depends on the app
            // language.
            pageName = "highlight_page_${context.getString(R.string.home_ins_hashtag_title)}"
        }
        context.startActivity(
            HashTagDetailsActivity.createIntent(context, key, item, trackSpec)
        )
    }

    private fun onCopy(item: HashTagItemGroup) {
        val hashTag = item.hashTagContent ?: return
        val hashtagBuilder = StringBuilder()
        // Titles are joined by single spaces with none at the end, so tags a, b, c give "a b c";
        // null tags leave an empty string, which is still copied.
        hashTag.tags?.forEachIndexed { index, t ->
            hashtagBuilder.append(t.title)
            if (index != hashTag.tags.lastIndex) {
                hashtagBuilder.append(" ")
            }
        }
        val itemTagText = hashtagBuilder.toString()
        try {
            // With no activity the clipboard step is skipped but vv1.d still runs; an exception
            // from the clipboard skips vv1.d and is swallowed.
            val clipboardManager = activity?.getSystemService(ClipboardManager::class.java)
            clipboardManager?.setPrimaryClip(ClipData.newPlainText("insHashTag", itemTagText))
            vv1.d(this, R.string.copy_remind)
        } catch (ex: Exception) {
            // ignore
        }
    }

    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)
        // Only the change to visible is tracked, not hiding.
        if (isVisibleToUser) {
            InsTrackReporter.INSTANCE.trackHashtagShow()
        }
    }

    override fun onResume() {
        super.onResume()
        // Lock status is refreshed on every resume, so groups unlocked elsewhere show their new
        // state on return; the repository call runs in a coroutine tied to the fragment's
        // lifecycle.
        lifecycleScope.launch {
            listAdapter.refreshStatus(HashTagRepository.getUnlockedList())
        }
        // Both calls run only when oh5.a.k() returns false, and each is given the hosting
        // activity.
        if (!oh5.a.k()) {
            g52.b.f(requireActivity())
            f52.b.f(requireActivity())
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentInsHashtagBinding = FragmentInsHashtagBinding.inflate(inflater)

    companion object {
        fun newInstance(): InsHashTagListFragment = InsHashTagListFragment()
    }
}
