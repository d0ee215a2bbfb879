/*
 * Shows a group of highlight guides as a two-column grid, with each cell rendered by a
 * HighlightGuideGroupAdapter row that holds its own nested grid. The holder builds its adapter and
 * spacing decoration once. bind passes the click listener down, swaps in the group's guides and
 * makes ivRight report the whole group through b.
 */
package com.bralerix.coolfont.ui.adapter.holder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.p14
import com.bralerix.coolfont.model.ins.HighlightGuideGroup
import com.bralerix.coolfont.selectorbar.MarginRectItemDecoration
import com.bralerix.coolfont.ui.adapter.HighlightGuideGroupAdapter
import com.synovik.inputmethod.databinding.ItemHighlightGuideGroupBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class HighlightGuideGroupHolder(
    private val binding: ItemHighlightGuideGroupBinding,
    inflater: LayoutInflater,
    private val guideClickListener: p14?
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Built once per holder and refilled on each bind.
     */
    private val guideAdapter = HighlightGuideGroupAdapter(inflater)

    /**
     * Runs once per holder, so rebinding does not add more decorations.
     */
    init {
        with(binding.recyclerView) {
            layoutManager = GridLayoutManager(context, 2)
            val space = resources.getDimensionPixelSize(R.dimen.highlight_guide_group_item_space)
            val rect = Rect(space, space, space, space)
            addItemDecoration(MarginRectItemDecoration(rect, rect, rect))
            adapter = guideAdapter
        }
    }

    fun bind(group: HighlightGuideGroup?) {
        // Returns early when the group or its guides are null, leaving the previous bind's guides
        // and ivRight handler in place.
        val guideList = group?.guides ?: return
        // Assigned on every bind; the adapter reads it only when a click happens.
        guideAdapter.highlightGuideListener = guideClickListener
        guideAdapter.setGuideList(guideList)
        binding.ivRight.setOnClickListener {
            guideClickListener?.b(group)
        }
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: p14?
        ): HighlightGuideGroupHolder {
            val binding = ItemHighlightGuideGroupBinding.inflate(inflater, parent, false)
            return HighlightGuideGroupHolder(binding, inflater, listener)
        }
    }
}
