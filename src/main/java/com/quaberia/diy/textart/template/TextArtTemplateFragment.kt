/*
 * Shows text-art templates in a two-column vertical grid and keeps the highlighted item in step
 * with the activity-scoped TextArtSharedViewModel. Items come from this fragment's own
 * TextArtTemplateViewModel. A click is forwarded to sharedViewModel.selectTemplate. The shared
 * model's invokeTemplate and textArtInfo streams drive the adapter's selection. The adapter is
 * built in initViews, and every later use goes through a null-safe call, so a selection arriving
 * before the adapter exists is dropped.
 */
package com.quaberia.diy.textart.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.chartboost.heliumsdk.impl.u04
import com.quaberia.diy.textart.create.TextArtSharedViewModel
import com.quaberia.diy.textart.model.create.DiyTextArtInfo
import com.quaberia.diy.textart.model.template.TextArtTemplateItem
import com.synovik.inputmethod.databinding.FragmentTextArtTemplateBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class TextArtTemplateFragment : BindingFragment<FragmentTextArtTemplateBinding>() {

    private val viewModel by viewModels<TextArtTemplateViewModel>()
    private val sharedViewModel by activityViewModels<TextArtSharedViewModel>()
    /**
     * Null until initRecyclerView runs.
     */
    private var listAdapter: TextArtTemplateListAdapter? = null

    private fun initRecyclerView() {
        val activity = requireActivity()
        listAdapter = TextArtTemplateListAdapter(activity).apply {
            setOnItemClickListener(object : u04<TextArtTemplateItem> {
                // The adapter's click callback a is routed to onOptionItemClick.
                override fun a(item: TextArtTemplateItem) {
                    onOptionItemClick(item)
                }
            })
        }

        binding.recyclerList.apply {
            val paddingHorizontal = resources
                .getDimensionPixelSize(R.dimen.diy_text_art_element_padding_horizontal)
            val paddingBottom = resources
                .getDimensionPixelSize(R.dimen.diy_text_art_template_content_padding_bottom)
            // Top padding is zero; the sides share one dimension and the bottom uses a separate
            // one.
            setPadding(paddingHorizontal, 0, paddingHorizontal, paddingBottom)
            // With SPAN_COUNT of 2, five items fill three rows, and the last row holds one item.
            layoutManager = GridLayoutManager(activity, SPAN_COUNT, RecyclerView.VERTICAL, false)
            adapter = listAdapter
        }
    }

    private fun selectTemplate(info: DiyTextArtInfo) {
        // For example, hasCreate false with templateKey "x" selects by key, while hasCreate true
        // or an empty key falls back to position 0.
        if (!info.hasCreate && info.templateKey.isNotEmpty()) {
            listAdapter?.selectForTemplateKey(info.templateKey)
        } else {
            listAdapter?.selectForPosition(0)
        }
    }

    private fun setOptions(items: List<TextArtTemplateItem>) {
        listAdapter?.setOptions(items)
        // The selection is reapplied after the list is replaced, so it refers to the new items;
        // nothing is selected here when createInfo is null.
        sharedViewModel.createInfo?.let { selectTemplate(it) }
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.items.observe(viewLifecycleOwner) { setOptions(it) }
        sharedViewModel.invokeTemplate.observe(viewLifecycleOwner) {
            // Selections pushed from the shared model go straight to the adapter and do not pass
            // back through selectTemplate.
            listAdapter?.selectItem(it)
        }
        sharedViewModel.textArtInfo.observe(viewLifecycleOwner) {
            selectTemplate(it)
        }
    }

    override fun initViews() {
        super.initViews()
        initRecyclerView()
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentTextArtTemplateBinding {
        // attachToParent is false because the fragment manager adds the returned view itself.
        return FragmentTextArtTemplateBinding.inflate(inflater, container, false)
    }

    private fun onOptionItemClick(item: TextArtTemplateItem) {
        // Routing the click through the activity-scoped model lets other fragments in the same
        // activity observe it.
        sharedViewModel.selectTemplate(item)
    }

    companion object {
        private const val TAG = "TA/TemplateFragment"
        private const val SPAN_COUNT = 2

        fun newInstance(): TextArtTemplateFragment {
            // The bundle is empty; the fragment reads no arguments.
            val bundle = Bundle()
            val fragment = TextArtTemplateFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
