/*
 * Shows one category's theme packs in a two-column grid fed by ThemePackListViewModel. The first
 * page arrives through items and later pages through moreItems. A downward scroll that reaches the
 * last row adds a loading row and asks for the next page. Loading and error states go to
 * viewStatus, whose retry hides the error and calls retry on the view model. The category key and
 * name come from the arguments that newInstance sets, and missing ones become empty strings.
 */
package com.bralerix.app.main.theme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.synovik.inputmethod.databinding.FragmentThemePackListBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** One theme-pack category: a paged 2-column grid; a pack opens its preview. */
class ThemePackListFragment : BindingFragment<FragmentThemePackListBinding>() {

    private val viewModel: ThemePackListViewModel by viewModels()

    private val categoryName: String get() = arguments?.getString(ARG_NAME).orEmpty()

    private val listAdapter = ThemePackListAdapter {
        ThemePackPreviewActivity.start(requireContext(), it, categoryName, false)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentThemePackListBinding =
        FragmentThemePackListBinding.inflate(inflater, parent, false)

    override fun initViews() {
        val layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = listAdapter.getItemViewType(position)
                // Pack cells take one of the two spans, and ad and loading rows take the full
                // width. Example: pack, pack, ad puts two cells on the first row and the ad alone
                // on the next.
                return if (viewType == R.layout.theme_list_item) 1 else SPAN_COUNT
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Counts only downward scrolls that bring the last adapter row into view. While
                // the loading row is last, further scrolls reach this again and call loadMore
                // again. showItemLoading only keeps a second loading row from being added.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
                    // The adapter change is posted instead of made inside the scroll callback,
                    // while RecyclerView may still be laying out.
                    recyclerView.post {
                        listAdapter.showItemLoading()
                        viewModel.loadMore()
                    }
                }
            }
        })
        binding.viewStatus.retryListener = {
            binding.viewStatus.setErrorVisible(false)
            viewModel.retry()
        }
    }

    override fun initObservers() {
        viewModel.initialLoading.observe(viewLifecycleOwner) { loading ->
            binding.viewStatus.setLoadingVisible(loading)
            binding.recyclerView.isVisible = !loading
        }
        viewModel.error.observe(viewLifecycleOwner) { binding.viewStatus.setErrorVisible(it) }
        viewModel.items.observe(viewLifecycleOwner) { listAdapter.submitList(it) }
        viewModel.moreItems.observe(viewLifecycleOwner) { listAdapter.appendItems(it) }
        // The key read from the arguments selects the category the view model loads.
        viewModel.initKeyAndLoadInitial(arguments?.getString(ARG_KEY).orEmpty())
    }

    companion object {
        private const val ARG_KEY = "key"
        private const val ARG_NAME = "name"
        private const val SPAN_COUNT = 2

        fun newInstance(key: String?, name: String): ThemePackListFragment = ThemePackListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_KEY, key)
                putString(ARG_NAME, name)
            }
        }
    }
}
