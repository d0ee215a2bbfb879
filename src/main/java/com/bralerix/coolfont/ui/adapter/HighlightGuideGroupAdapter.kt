/*
 * Feeds a list of HighlightGuide entries into a RecyclerView where each row holds its own nested
 * grid driven by a HighlightGuideChildAdapter. setGuideList replaces the whole list and refreshes
 * every row. onBindViewHolder hands each entry to its holder, which loads the entry's configs into
 * the nested grid and routes clicks on the card, the nested items and the nested list to the
 * shared highlightGuideListener. The listener is read when a click happens, so it can be assigned
 * before or after the list.
 */
package com.bralerix.coolfont.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.p14
import com.bralerix.coolfont.model.ins.HighlightGuide
import com.bralerix.coolfont.selectorbar.MarginRectItemDecoration
import com.synovik.inputmethod.databinding.ItemHighlightGuideBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

// 教程文案创意分类列表的适配器，控制每行的数量及列表间距
@SuppressLint("NotifyDataSetChanged")
class HighlightGuideGroupAdapter(
    private val inflater: LayoutInflater
) : RecyclerView.Adapter<HighlightGuideGroupAdapter.GuideGroupViewHolder>() {

    /**
     * Owned by the adapter and changed only by setGuideList, which copies the caller's entries, so
     * later changes to the caller's list are not seen.
     */
    private val items = mutableListOf<HighlightGuide>()

    /**
     * Read at click time, not at bind, so assigning it after setGuideList still works; while null,
     * clicks do nothing.
     */
    var highlightGuideListener: p14? = null

    /**
     * Clears and refills rather than diffing, so every row rebinds; an empty list empties the
     * grid.
     */
    fun setGuideList(list: List<HighlightGuide>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideGroupViewHolder {
        val binding = ItemHighlightGuideBinding.inflate(inflater, parent, false)
        return GuideGroupViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: GuideGroupViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    inner class GuideGroupViewHolder(
        private val binding: ItemHighlightGuideBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each holder builds one child adapter and reuses it across binds.
         */
        private val listAdapter = HighlightGuideChildAdapter(inflater)

        /**
         * Done once per holder, because adding the decoration in bind would stack another margin
         * on every rebind.
         */
        init {
            with(binding.recyclerView) {
                // GUIDE_CHILD_MAX_COUNT columns, so for example 6 configs lay out as a row of 4
                // and a row of 2.
                layoutManager = GridLayoutManager(context, GUIDE_CHILD_MAX_COUNT)
                setHasFixedSize(true)
                val space = resources.getDimensionPixelSize(R.dimen.highlight_guide_child_item_space)
                val rect = Rect(space, space, space, space)
                // The same rect is passed in all three slots of the decoration, so it applies
                // equal spacing in each case it tells apart.
                addItemDecoration(MarginRectItemDecoration(rect, rect, rect))
                adapter = listAdapter
            }
        }

        fun bind(guide: HighlightGuide) {
            // With no configs the list is emptied, so a recycled holder keeps nothing from its
            // previous bind.
            val list = guide.item.highlightContent?.hlConfigs ?: emptyList()
            listAdapter.setList(list)
            binding.apply {
                // Set on each bind so a recycled holder does not keep the previous guide's
                // background.
                flGroup.setBackgroundResource(guide.bgResId)
                // All three click paths report the same guide, and they are reattached on each
                // bind so they capture the guide now shown.
                listAdapter.setOnItemClick {
                    highlightGuideListener?.a(guide)
                }
                flGroup.setOnClickListener {
                    highlightGuideListener?.a(guide)
                }
                recyclerView.setOnClickListener {
                    highlightGuideListener?.a(guide)
                }
            }
        }
    }

    companion object {

        // 教程文案创意中分类列表中，每行最多的item数量
        const val GUIDE_CHILD_MAX_COUNT = 4
    }
}
