/*
 * Shows one group's elements, read back from a serialized argument list, in a six-column grid. A
 * tap first marks the item in this page's adapter, then passes it to the listener set by the
 * parent. onSelectOptions, from h24, lets the parent sync this page when the pick changes on
 * another page.
 */
package com.quaberia.diy.textart.element.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import base.BindingFragment
import com.chartboost.heliumsdk.impl.h24
import com.chartboost.heliumsdk.impl.u04
import com.quaberia.diy.textart.model.option.TextArtOption
import com.synovik.inputmethod.databinding.FragmentTextArtTemplateBinding

/** One page of text-art elements; a tap selects the element here and hands it on. */
class TextArtElementListFragment : BindingFragment<FragmentTextArtTemplateBinding>(), h24 {

    private var listAdapter: TextArtElementListAdapter? = null
    /**
     * Not saved with the fragment; after a recreation it stays null until the parent sets it
     * again.
     */
    private var onItemClickListener: u04<TextArtOption>? = null

    fun setOnItemClickListener(listener: u04<TextArtOption>) {
        onItemClickListener = listener
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTextArtTemplateBinding =
        FragmentTextArtTemplateBinding.inflate(inflater, container, false)

    override fun initViews() {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val options = requireArguments().getSerializable(KEY_OPTIONS) as ArrayList<TextArtOption>
        val adapter = TextArtElementListAdapter(requireContext())
        adapter.setOptions(options)
        adapter.onItemClickListener = object : u04<TextArtOption> {
            override fun a(item: TextArtOption) {
                adapter.selectItem(item)
                // With no listener set, a tap only marks the item on this page.
                onItemClickListener?.a(item)
            }
        }
        listAdapter = adapter
        binding.recyclerList.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        binding.recyclerList.adapter = adapter
    }

    override fun onSelectOptions(option: TextArtOption) {
        // Ignored until initViews has set listAdapter.
        listAdapter?.selectOrResetItem(option)
    }

    companion object {
        private const val KEY_OPTIONS = "options"
        private const val SPAN_COUNT = 6

        /**
         * The page index is not stored.
         */
        fun create(options: ArrayList<TextArtOption>, @Suppress("UNUSED_PARAMETER") page: Int): TextArtElementListFragment =
            TextArtElementListFragment().apply {
                arguments = Bundle().apply { putSerializable(KEY_OPTIONS, options) }
            }
    }
}
