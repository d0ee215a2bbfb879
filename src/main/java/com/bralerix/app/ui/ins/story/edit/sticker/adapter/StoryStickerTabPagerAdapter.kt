/*
 * Holds the sticker groups as pager pages and hands each group, with the shared click listener, to
 * its StoryStickerPagerViewHolder. setStickerGroup replaces the whole list and redraws every page.
 */
package com.bralerix.app.ui.ins.story.edit.sticker.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.sticker.ResStickerElement
import com.bralerix.app.data.model.sticker.ResStickerItem
import com.bralerix.app.ui.ins.story.edit.sticker.vh.StoryStickerPagerViewHolder

/** One page per sticker group. */
class StoryStickerTabPagerAdapter(private val listener: OnStickerClickListener) :
    RecyclerView.Adapter<StoryStickerPagerViewHolder>() {

    /**
     * The handler receives the group along with the sticker, so it need not look the page up.
     */
    interface OnClickStickerListener {
        fun onClickSticker(sticker: ResStickerElement, stickerGroup: ResStickerItem)
    }

    /** The same contract under the name the sticker panel implements. */
    interface OnStickerClickListener : OnClickStickerListener

    private val groups = mutableListOf<ResStickerItem>()

    fun setStickerGroup(list: List<ResStickerItem>) {
        groups.clear()
        groups.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns null instead of throwing for a position outside 0 until the group count, e.g. -1 or
     * the count itself.
     */
    fun getStickerGroup(position: Int): ResStickerItem? = groups.getOrNull(position)

    override fun getItemCount(): Int = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StoryStickerPagerViewHolder.create(parent)

    override fun onBindViewHolder(holder: StoryStickerPagerViewHolder, position: Int) {
        holder.bind(groups[position], listener)
    }
}
