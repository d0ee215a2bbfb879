/*
 * Shows one wallpaper category as a paged grid. newInstance stores the category key and display
 * name in arguments. initObservers reads them, starts the view model's initial load and routes its
 * LiveData into the adapter and status page. Scrolling near the end shows a loading item and asks
 * the view model for more; the new items arrive through moreItems and are appended. A tap opens
 * the detail screen for a Wallpaper or the puzzle screen for an InsStoryTemplate, and the category
 * name goes along with each tap.
 */
package com.bralerix.app.ui.wallpaper.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.p04
import com.chartboost.heliumsdk.impl.ya6
import com.chartboost.heliumsdk.impl.yc
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.wallpaper.detail.WallpaperDetailNewActivity
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bralerix.app.ui.wallpaper.puzzle.create.PuzzleWallpaperActivity
import com.synovik.inputmethod.databinding.FragmentWallpaperListBinding

class WallpaperListFragment : BindingFragment<FragmentWallpaperListBinding>() {

    companion object {
        private const val KEY_CATEGORY = "category"
        private const val KEY_NAME = "category_name"
        const val KEY_PUZZLE_WALLPAPER = "PUZZLE_WALLPAPER"
        /**
         * The category is the key the view model loads by, while the name is only passed along
         * with clicks, on resume and as the puzzle page name.
         */
        fun newInstance(category: String, name: String): WallpaperListFragment {
            return WallpaperListFragment().apply {
                arguments = bundleOf(
                    KEY_CATEGORY to category,
                    KEY_NAME to name
                )
            }
        }
    }

    /**
     * Stays null until initObservers reads it from arguments.
     */
    private var categoryName: String? = null

    private val viewModel: WallpaperListViewModel by viewModels(
        ownerProducer = {this}
    )

    /**
     * Items that are neither Wallpaper nor InsStoryTemplate are ignored.
     */
    private val onItemClick: (Item) -> Unit = { item ->
        if (item is Wallpaper) {
            ya6.k(categoryName, item.title)
            context?.let {
                it.startActivity(WallpaperDetailNewActivity.createIntent(it, item, "source"))
            }
        }
        if (item is InsStoryTemplate) {
            ya6.k(categoryName, item.title)
            val pageSpec = TrackSpec().apply {
                // orEmpty yields an empty page name when the name argument was absent.
                pageName = categoryName.orEmpty()
            }
            val intent = PuzzleWallpaperActivity.createIntent(requireActivity(), item, pageSpec)
            yc.c(this, intent)
        }
    }

    internal val listAdapter = WallpaperListAdapter (
        onItemClick = onItemClick
    )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWallpaperListBinding {
        return FragmentWallpaperListBinding.inflate(inflater, container, false)
    }

    private fun setupScrollListener() {
        // If the layout's manager is not a GridLayoutManager, neither the load-more listener nor
        // the span lookup is installed.
        val layoutManager = binding.recyclerView.layoutManager as? GridLayoutManager ?: return
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val visibleItemCount = layoutManager.childCount
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount

                // Checked on every scroll event, so it can fire repeatedly; e.g. 6 visible
                // children, last visible position 14 and 20 items gives 20 >= 20, so more is
                // requested.
                if (visibleItemCount + lastVisibleItemPosition >= totalItemCount) {
                    // Posting moves the adapter change out of the scroll callback, and a null
                    // realBinding once the view is gone skips it.
                    realBinding?.recyclerView?.post {
                        listAdapter.showItemLoading()
                        viewModel.loadMore()
                    }
                }
            }
        })

        // Cells of any other view type take one column each, so a 3-column grid fits three of them
        // per row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (listAdapter.getItemViewType(position)) {
                    0, 1, 2 -> layoutManager.spanCount // 占满一行
                    else -> 1
                }
            }
        }

    }

    override fun initObservers() {
        categoryName = arguments?.getString(KEY_NAME)
        val category = arguments?.getString(KEY_CATEGORY)
        if (category != null) {
            // Without a category argument nothing is loaded and the list stays empty.
            viewModel.initKeyAndLoadInitial(category)
        }

        // The cast skips submitList unless the recycler's adapter is a WallpaperListAdapter, which
        // initViews sets.
        viewModel.items.observe(viewLifecycleOwner) { list ->
            (binding.recyclerView.adapter as? WallpaperListAdapter)
                ?.submitList(list)
        }
        viewModel.moreItems.observe(viewLifecycleOwner) { list ->
            listAdapter.appendItems(list)
        }
        // The list is hidden while the first page loads and shown again when loading ends.
        viewModel.initialLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.recyclerView.isVisible = !isLoading
            binding.statusPage.setLoadingVisible(isLoading)
        }
        viewModel.error.observe(viewLifecycleOwner) { isError ->
            binding.statusPage.setErrorVisible(isError)
        }
        // These empty observers only keep both LiveData active for the view's lifecycle.
        viewModel.loadingFeedAd.observe(viewLifecycleOwner) { }
        viewModel.feedAdLoaded.observe(viewLifecycleOwner) { }
        binding.statusPage.retryListener = {
            viewModel.retry()
        }
        setupScrollListener()
    }

    private class EmptyAdListener : p04 {
        override fun a(position: Int) {}
    }

    override fun initViews() {
        // The adapter gets an ad listener whose callback does nothing.
        listAdapter.setOnAdListener(EmptyAdListener())
        binding.recyclerView.adapter = listAdapter
    }

    override fun onResume() {
        super.onResume()
        // Ads are hidden again on each resume while oh5.k() returns true.
        if (oh5.k()) {
            listAdapter.hideAllAds()
        }
        ya6.j(categoryName)
    }

}
