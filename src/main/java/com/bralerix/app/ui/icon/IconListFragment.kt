/*
 * Shows a vertical, paged list of icon theme packs fed by IconListViewModel through
 * IconListAdapter. initViews builds the adapter and the list layout. initObservers starts the
 * first load, wires retry, sends the first page to submitList and later pages to appendItems, then
 * attaches the scroll listener that asks for more pages. Clicking a row opens IconsDetailActivity
 * and sends a click event. Each time the page becomes visible to the user, a show event is sent.
 */
package com.bralerix.app.ui.icon

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.BindingFragment

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import com.chartboost.heliumsdk.impl.uk2
import com.chartboost.heliumsdk.impl.zs5
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.detail.icon.IconsDetailActivity
import com.bralerix.coolfont.selectorbar.MarginRectItemDecoration
import com.synovik.inputmethod.databinding.FragmentIconListBinding

class IconListFragment : BindingFragment<FragmentIconListBinding>() {

    private val viewModel by viewModels<IconListViewModel>()

    /**
     * Created in initViews; observers and the scroll callback reach it through safe calls, so any
     * update arriving while it is null is dropped.
     */
    private var listAdapter: IconListAdapter? = null

    private fun reportClick(item: ThemePackItem) {
        val trackSpec = TrackSpec()
        trackSpec.putExtra("open_type", zs5.b())
        trackSpec.setTitle(item.title ?: "")
        // Falls back to an empty page name when the fragment has no arguments.
        trackSpec.setPageName(arguments?.let { uk2.i(it, "") } ?: "")
        trackSpec.setKey(item.key ?: "")
        zs5.a("icon_page", "rs_click", trackSpec)
    }

    private fun reportPageShow() {
        val trackSpec = TrackSpec()
        trackSpec.putExtra("open_type", zs5.b())
        zs5.a("icon_page", "show", trackSpec)
    }

    private fun setupScrollListener() {
        // Without a LinearLayoutManager no listener is added at all, so this must run after
        // initViews has set one.
        val lm = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With 20 items, last visible position 14 and 6 attached children, 20 <= 14 + 6
                // holds and a load is requested. The check repeats on every scroll callback while
                // the end stays in view.
                val lastVisibleItem = lm.findLastVisibleItemPosition()
                val totalItemCount = lm.itemCount
                // Request the next page once the end of the list comes into view
                if (totalItemCount <= lastVisibleItem + lm.childCount) {
                    // realBinding is checked because the view may already be gone. post moves the
                    // adapter change out of the scroll callback, where RecyclerView refuses
                    // adapter updates.
                    realBinding?.run {
                        this.recyclerView.post {
                            listAdapter?.showItemLoading()
                            viewModel.loadMore()
                        }
                    }
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()
        requireActivity().run {
            // Inside run, this is the activity, so the detail screen is started from it before the
            // click is reported.
            listAdapter = IconListAdapter(this) {
                startActivity(IconsDetailActivity.newIntent(this, it))
                reportClick(it)
            }
            with(binding.recyclerView) {
                layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
                setHasFixedSize(true)
                val spaceSize = resources.getDimensionPixelSize(R.dimen.highlight_list_space_size)
                val horizontalSpaceSize =
                    resources.getDimensionPixelSize(R.dimen.highlight_list_horizontal_space_size)
                // With spaceSize 8 px, first has 16 px top and 8 px bottom, second has 8 px top
                // and 16 px bottom, and last has 8 px on both. All three rects share the
                // horizontal inset.
                val first = Rect(
                    horizontalSpaceSize,
                    spaceSize * 2,
                    horizontalSpaceSize,
                    spaceSize
                )
                val second = Rect(
                    horizontalSpaceSize,
                    spaceSize,
                    horizontalSpaceSize,
                    spaceSize * 2
                )
                val last = Rect(horizontalSpaceSize, spaceSize, horizontalSpaceSize, spaceSize)
                addItemDecoration(MarginRectItemDecoration(first, second, last))
                adapter = listAdapter
            }
        }
    }

    override fun initObservers() {
        super.initObservers()
        // The load starts before observing, which still works because LiveData hands its latest
        // value to an observer when it attaches.
        viewModel.loadInitial()
        binding.pageStatus.retryListener = { viewModel.retry() }

        viewModel.initialLoading.observe(viewLifecycleOwner) {
            binding.pageStatus.setLoadingVisible(it)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            binding.pageStatus.setErrorVisible(it)
        }

        // A new full list replaces the adapter contents, while moreItems below only appends a
        // page.
        viewModel.items.observe(viewLifecycleOwner) {
            listAdapter?.submitList(it)
        }
        viewModel.moreItems.observe(viewLifecycleOwner) {
            listAdapter?.appendItems(it)
        }
        setupScrollListener()
    }

    override fun onUserVisibleChanged(userVisible: Boolean) {
        super.onUserVisibleChanged(userVisible)
        // Runs on every change to visible, so one fragment can send several show events.
        if (userVisible) {
            reportPageShow()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentIconListBinding =
        FragmentIconListBinding.inflate(inflater, container, false)

    companion object {

        fun newInstance(source: String): IconListFragment {
            val args = Bundle()
            // The source is stored under "key_source" in the arguments Bundle, which the fragment
            // keeps across re-creation.
            args.putString("key_source", source)
            val fragment = IconListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
