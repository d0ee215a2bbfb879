/*
 * Shows one category's themes in a two-column grid and pages more in from KeyboardSlideViewModel
 * as the user scrolls. initViews attaches the view model with the category key from the arguments
 * and offset 0, then wires the grid, theme clicks and scroll paging. initObservers sends the first
 * page's states (offset 0) to the full-screen status view and later pages' states to the adapter's
 * loading row, then requests the first page. Ad rows are filled lazily: the adapter calls
 * onAdAbsent with a position, only one ad request runs at a time, and adListener puts the result
 * into that position.
 */
package com.bralerix.app.main.keyboard.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity
import com.bralerix.app.main.keyboard.slide.KeyboardSlideViewModel
import com.chartboost.heliumsdk.impl.g4
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.oy2
import com.synovik.inputmethod.databinding.FragmentKeyboardHomeListBinding

/**
 * One keyboard-theme category: a two-column grid paged from the network, with native ad rows.
 */
class KeyboardHomeListFragment : BindingFragment<FragmentKeyboardHomeListBinding>() {
    private val viewModel: KeyboardSlideViewModel by viewModels()
    private val listAdapter = KeyboardHomeListAdapter()
    /**
     * Both callbacks clear loadingAdPosition, so loadEmbeddedAd can start the next request;
     * onDestroyView unregisters this listener.
     */
    private val adListener = object : g4 {
        override fun r(oid: String) {
            // A callback with no pending position is ignored, including one arriving after
            // onDestroyView has cleared the field.
            val position = loadingAdPosition ?: return
            loadingAdPosition = null
            // The position is cleared before the ad is fetched, so a null result still frees the
            // slot for the next request.
            val ad = oy2.b.h() ?: return
            // realBinding is null once the view is gone, so the adapter is updated only while a
            // view exists.
            realBinding?.let { listAdapter.updateEmbeddedAd(position, ad) }
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            loadingAdPosition = null
        }
    }
    /**
     * Position of the row waiting for an ad. Non-null means a request is in flight, and
     * loadEmbeddedAd drops any other position reported meanwhile.
     */
    private var loadingAdPosition: Int? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentKeyboardHomeListBinding.inflate(inflater, container, false)

    override fun initViews() {
        val key = arguments?.getString(ARG_KEY)
        val source = arguments?.getString(ARG_SOURCE)
        // Offset 0 because this list starts empty. The slide screen attaches with the size of the
        // list it already holds instead.
        viewModel.attach(key, 0)
        val layoutManager = GridLayoutManager(requireContext(), 2)
        // The adapter supplies the span sizes, so it decides which rows fill both columns.
        layoutManager.spanSizeLookup = listAdapter.spanSizeLookup
        binding.rvKeyboardList.layoutManager = layoutManager
        binding.rvKeyboardList.adapter = listAdapter
        listAdapter.setOnThemeClickListener(object : KeyboardHomeListAdapter.OnThemeClickListener {
            override fun onThemeClick(item: KeyboardListItem) {
                // An item without a key opens nothing.
                val themeKey = item.key ?: return
                KeyboardDetailActivity.start(requireContext(), source, themeKey)
            }
        })
        listAdapter.onAdAbsent = { position -> loadEmbeddedAd(position) }
        binding.rvKeyboardList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Paging triggers only on a downward scroll once the last visible position is
                // within two of the end. For example, with 20 items a last visible index of 18
                // fetches. The loading and all-complete checks stop duplicate or useless requests.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= listAdapter.itemCount - 2 &&
                    !viewModel.isPageListLoading() && !viewModel.isAllPageComplete
                ) {
                    viewModel.fetchPageThemes()
                }
            }
        })
        // Retry calls the same fetch used for paging.
        binding.statusView.retryListener = { viewModel.fetchPageThemes() }
    }

    override fun initObservers() {
        viewModel.pageListState.observe(viewLifecycleOwner) { state ->
            val (offset, list) = state.date
            val firstPage = offset == 0
            // State 1 shows loading, 2 hides it and fills the list, and any other value shows the
            // error view or removes the loading row.
            when (state.state) {
                1 -> if (firstPage) {
                    binding.statusView.setErrorVisible(false)
                    binding.statusView.setLoadingVisible(true)
                } else {
                    listAdapter.updatePageLoading(true)
                }
                2 -> {
                    binding.statusView.setLoadingVisible(false)
                    // The first page replaces the list and later pages are appended; a null list
                    // counts as empty.
                    if (firstPage) listAdapter.updateThemeList(list.orEmpty()) else listAdapter.appendPageThemes(list.orEmpty())
                }
                else -> if (firstPage) {
                    binding.statusView.setLoadingVisible(false)
                    binding.statusView.setErrorVisible(true)
                } else {
                    listAdapter.updatePageLoading(false)
                }
            }
        }
        viewModel.fetchPageThemes()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen. When oh5.k() is true, the ad rows are also removed.
        listAdapter.updateKeyboardActivate()
        if (oh5.k()) {
            listAdapter.hideAllAds()
        }
    }

    override fun onDestroyView() {
        // Unregistering the listener and clearing the pending position keep a late ad result away
        // from a destroyed view, and they let a new view request ads again.
        oy2.b.g(adListener)
        loadingAdPosition = null
        super.onDestroyView()
    }

    private fun loadEmbeddedAd(position: Int) {
        // No request is made when oh5.k() is true or one is already pending, so at most one ad
        // position loads at a time.
        if (oh5.k() || loadingAdPosition != null) return
        loadingAdPosition = position
        oy2.b.f(requireActivity(), adListener)
    }

    companion object {
        private const val ARG_KEY = "key"
        private const val ARG_SOURCE = "source"

        @JvmStatic
        fun newInstance(key: String?, source: String?): KeyboardHomeListFragment =
            KeyboardHomeListFragment().apply {
                // Both values may be null; initViews reads them back with getString and passes
                // them on as they are.
                arguments = Bundle().apply {
                    putString(ARG_KEY, key)
                    putString(ARG_SOURCE, source)
                }
            }
    }
}
