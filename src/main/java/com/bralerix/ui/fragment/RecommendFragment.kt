/*
 * Lays out five lists in one scroll view and fills each one from its own LiveData. That data comes
 * from a RecommendViewModel scoped to this fragment and built from the host activity's intent.
 * initViews sets up the lists and starts the first load. Later theme pages are fetched when the
 * scroll view reaches its bottom and the view model allows more. Section titles and the loading,
 * finish and error states go to the title views and the status page, whose retry starts the load
 * again.
 */
package com.bralerix.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.bralerix.app.ext.IntentViewModelFactory
import com.bralerix.recommend.RecommendViewModel
import com.bralerix.recommend.adapter.RecommendBuzzwordHolder
import com.bralerix.recommend.adapter.RecommendCoolFontAdapter
import com.bralerix.recommend.adapter.RecommendHighLightAdapter
import com.bralerix.recommend.adapter.RecommendKeyboardAdapter
import com.bralerix.recommend.adapter.RecommendThemeAdapter
import com.synovik.inputmethod.databinding.FragmentRecommendBinding

/**
 * The recommend page: keyboards, cool fonts, highlights and paged theme packs, each with "more".
 */
class RecommendFragment : BindingFragment<FragmentRecommendBinding>() {

    private val viewModel: RecommendViewModel by viewModels {
        IntentViewModelFactory(requireActivity().intent)
    }

    /**
     * The adapters belong to the fragment, not its view, so they keep their items if the view is
     * rebuilt.
     */
    private val keyboardAdapter = RecommendKeyboardAdapter()
    private val coolFontAdapter = RecommendCoolFontAdapter()
    private val highLightAdapter = RecommendHighLightAdapter()
    private val themeAdapter = RecommendThemeAdapter()
    private val buzzwordAdapter = BuzzwordAdapter()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentRecommendBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.rvBuzzword.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvBuzzword.adapter = buzzwordAdapter
        binding.rvKeyboard.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvKeyboard.adapter = keyboardAdapter
        binding.rvCoolFont.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvCoolFont.adapter = coolFontAdapter
        binding.rvHighlight.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvHighlight.adapter = highLightAdapter
        binding.rvTheme.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvTheme.adapter = themeAdapter
        binding.titleHighlight.tvTitle.setText(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.string.categoyy_highlight_title)
        binding.titleTheme.tvMore.visibility = View.GONE
        binding.titleKeyboard.tvMore.setOnClickListener { viewModel.onClickThemeMore(it.context) }
        binding.titleCoolFont.tvMore.setOnClickListener { viewModel.onClickCoolFont(it.context) }
        binding.titleHighlight.tvMore.setOnClickListener { viewModel.onClickHighlightMore(it.context) }
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            val child = v.getChildAt(0) ?: return@OnScrollChangeListener
            // The bottom is reached when the scroll offset plus the visible height covers the
            // content. With content 3000 px tall and a view 800 px tall, scrollY 2200 gives 3000
            // and triggers a load. canLoadMore gates it, and the loading row is shown before the
            // fetch starts.
            if (scrollY + v.height >= child.height && viewModel.canLoadMore()) {
                themeAdapter.showItemLoading()
                viewModel.fetchThemePack()
            }
        })
        binding.statusPage.retryListener = { viewModel.initData() }
        viewModel.initData()
    }

    override fun initObservers() {
        // The pair carries a section type and its title. Types 6, 4 and 7 label the keyboard,
        // theme and cool font sections, and any other type is ignored.
        viewModel.title.observe(viewLifecycleOwner) { (type, title) ->
            when (type) {
                6 -> binding.titleKeyboard.tvTitle.text = title
                4 -> binding.titleTheme.tvTitle.text = title
                7 -> binding.titleCoolFont.tvTitle.text = title
            }
        }
        viewModel.buzzwordList.observe(viewLifecycleOwner) {
            binding.rvBuzzword.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            buzzwordAdapter.setData(it)
        }
        viewModel.keyboardList.observe(viewLifecycleOwner) {
            // The category key is set before the data, so rows bound by setData already see it.
            keyboardAdapter.categoryKey = viewModel.keyKeyboardRecommend
            keyboardAdapter.setData(it)
        }
        viewModel.coolFontList.observe(viewLifecycleOwner) { coolFontAdapter.setData(it) }
        viewModel.highLightList.observe(viewLifecycleOwner) { highLightAdapter.setData(it) }
        viewModel.themePackList.observe(viewLifecycleOwner) {
            // While the adapter is empty, each delivery replaces the list. Once it holds items,
            // every later delivery is appended, so each one is taken as the next page rather than
            // the whole list.
            if (themeAdapter.dataList.isEmpty()) themeAdapter.submitList(it) else themeAdapter.appendItems(it)
        }
        viewModel.initialLoading.observe(viewLifecycleOwner) { binding.statusPage.setLoadingVisible(it) }
        // Any value delivered here hides the loading state.
        viewModel.initialFinish.observe(viewLifecycleOwner) { binding.statusPage.setLoadingVisible(false) }
        viewModel.error.observe(viewLifecycleOwner) { binding.statusPage.setErrorVisible(it) }
    }

    private inner class BuzzwordAdapter : RecyclerView.Adapter<RecommendBuzzwordHolder>() {
        private val words = mutableListOf<String>()

        /**
         * Copies the given list into its own, so later changes to the caller's list don't reach
         * the adapter, and redraws every row.
         */
        fun setData(list: List<String>) {
            words.clear()
            words.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RecommendBuzzwordHolder.factory.create(parent)

        /**
         * The buzzword holder's root view must be a TextView, or this cast throws.
         */
        override fun onBindViewHolder(holder: RecommendBuzzwordHolder, position: Int) {
            (holder.binding.root as TextView).text = words[position]
            holder.itemView.setOnClickListener { viewModel.onClickBuzzword(it.context) }
        }

        override fun getItemCount() = words.size
    }
}
