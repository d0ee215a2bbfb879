/*
 * create packs the category key, banner flag and last-tab flag into the arguments, and initViews
 * hands them to HighlightListViewModel.attach after setting up the list. The observers copy the
 * view model's full lists, appended pages, first-load progress and error state into the adapter
 * and views. They also forward its next-tab signal to the activity-scoped HighlightShareViewModel.
 * As the q14 the adapter's holders call back into, the fragment opens HighlightDetailsActivity for
 * a tapped pack with a tracking spec.
 */
package com.bralerix.app.ui.ins.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.bralerix.app.data.model.highlight.HighlightIconItem
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.HighlightDetailsActivity
import com.bralerix.app.ui.ins.highlight.HighlightShareViewModel
import com.chartboost.heliumsdk.impl.q14
import com.synovik.inputmethod.databinding.FragmentHighlightListBinding

/** One highlight category: a paged list of highlight packs, opening a pack's detail page. */
class HighlightListFragment : BindingFragment<FragmentHighlightListBinding>(), q14 {

    companion object {
        private const val EXTRA_KEY = "extra_key"
        private const val EXTRA_SHOW_BANNER = "extra_show_banner"
        private const val EXTRA_IS_LAST = "extra_is_last"

        fun create(key: String, showBanner: Boolean, isLastItem: Boolean) = HighlightListFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_KEY, key)
                putBoolean(EXTRA_SHOW_BANNER, showBanner)
                putBoolean(EXTRA_IS_LAST, isLastItem)
            }
        }
    }

    private val viewModel by viewModels<HighlightListViewModel>()
    /**
     * Scoped to the activity, so one instance is shared across the pager's pages.
     */
    private val shareViewModel by activityViewModels<HighlightShareViewModel>()
    private val listAdapter = HighlightListAdapter(this)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHighlightListBinding.inflate(inflater, container, false)

    override fun initViews() {
        super.initViews()
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // onScrolled runs on every scroll step and also after layouts with a dy of 0,
                    // so loadMore is requested each time the list sits at its bottom; only a
                    // downward step there asks for the next category.
                    if (!recyclerView.canScrollVertically(1)) {
                        viewModel.loadMore()
                        if (dy > 0) viewModel.scrollNextCategory()
                    }
                }
            })
        }
        binding.tvError.setOnClickListener { viewModel.retry() }
        val args = requireArguments()
        // Missing arguments fall back to an empty key and false flags.
        viewModel.attach(
            args.getString(EXTRA_KEY, ""),
            args.getBoolean(EXTRA_SHOW_BANNER),
            args.getBoolean(EXTRA_IS_LAST)
        )
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.items.observe(viewLifecycleOwner) { listAdapter.setItems(it) }
        // Appended pages go through addItems, so only the new rows are inserted.
        viewModel.moreItems.observe(viewLifecycleOwner) { listAdapter.addItems(it) }
        viewModel.initialLoading.observe(viewLifecycleOwner) { binding.progressBar.isVisible = it }
        viewModel.error.observe(viewLifecycleOwner) { binding.tvError.isVisible = it }
        viewModel.changeSelectNextTab.observe(viewLifecycleOwner) { shareViewModel.selectNextTab() }
    }

    /**
     * The chosen icon isn't used, so tapping one opens the same detail page as tapping the pack.
     */
    override fun a(item: HighlightItem, config: HighlightIconItem) = b(item)

    override fun b(item: HighlightItem) {
        // A null key or title is tracked as an empty string.
        val spec = TrackSpec().apply {
            pageName = "highlight_page"
            key = item.key ?: ""
            title = item.title ?: ""
        }
        startActivity(HighlightDetailsActivity.createIntent(requireContext(), item, spec))
    }
}
