/*
 * Shows a mixed list of story banner items and highlight packs. Each row's layout id serves as its
 * view type, so onCreateViewHolder picks a StoryBannerViewHolder or a HighlightItemViewHolder
 * wired to listener. setItems replaces everything, while addItems appends a page and inserts only
 * the new range. Pack cards cycle through three backgrounds by adapter position.
 */
package com.bralerix.app.ui.ins.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.ins.story.InsStoryBannerItem
import com.bralerix.app.ui.ins.list.vh.HighlightItemViewHolder
import com.bralerix.app.ui.ins.story.banner.StoryBannerViewHolder
import com.chartboost.heliumsdk.impl.q14
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class HighlightListAdapter(private val listener: q14) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<Item>()
    private val cardBackgrounds = intArrayOf(
        R.drawable.appui_bg_highlight_1,
        R.drawable.appui_bg_highlight_2,
        R.drawable.appui_bg_highlight_3
    )

    fun setItems(list: List<Item>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Only the appended rows are announced, so rows already on screen are not rebound.
     */
    fun addItems(list: List<Item>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) =
        if (items[position] is InsStoryBannerItem) R.layout.item_ins_story_banner else R.layout.item_highlight_view

    /**
     * Any view type other than the banner layout gets a pack holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == R.layout.item_ins_story_banner) {
            StoryBannerViewHolder.create(parent)
        } else {
            HighlightItemViewHolder.create(LayoutInflater.from(parent.context), parent, listener)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Banner rows count in the position, so with a banner at 0 the packs at 1, 2, 3 and 4 take
        // backgrounds 2, 3, 1 and 2; items of any other type are left unbound.
        when (val item = items[position]) {
            is InsStoryBannerItem -> (holder as StoryBannerViewHolder).bind(item)
            is HighlightItem -> (holder as HighlightItemViewHolder).bind(item, cardBackgrounds[position % cardBackgrounds.size])
        }
    }
}
