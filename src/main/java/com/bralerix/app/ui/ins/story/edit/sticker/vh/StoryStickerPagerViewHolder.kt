/*
 * Builds one page of the sticker tab pager, which shows a sticker group's elements in a
 * four-column grid. bind gives the page's RecyclerView a new StickerAdapter. That adapter inflates
 * StickerViewHolder cells, which load each element's image with Glide and a StickerImageListener.
 * Taps are passed, together with the group, to the OnClickStickerListener given to bind.
 */
package com.bralerix.app.ui.ins.story.edit.sticker.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.sticker.ResStickerElement
import com.bralerix.app.data.model.sticker.ResStickerItem
import com.bralerix.app.ui.ins.story.edit.sticker.adapter.StoryStickerTabPagerAdapter
import com.synovik.inputmethod.databinding.ItemInsStoryStickerBinding
import com.synovik.inputmethod.databinding.ViewInsStoryResListBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class StoryStickerPagerViewHolder(val binding: ViewInsStoryResListBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): StoryStickerPagerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // The view is not attached to the parent, because the RecyclerView attaches the
            // returned holder itself.
            val binding = ViewInsStoryResListBinding.inflate(inflater, parent, false)
            return StoryStickerPagerViewHolder(binding)
        }
    }

    fun bind(item: ResStickerItem?, onClickEmojiListener: StoryStickerTabPagerAdapter.OnClickStickerListener) {
        // The previous grid is cleared first, so any null along the chain leaves the list empty.
        binding.rvList.adapter = null
        if (item == null) return
        val stickerContent = item.stickerContent ?: return
        val stickers = stickerContent.stickerConfigs ?: return
        binding.rvList.apply {
            // A new layout manager and adapter are made on every bind, so a recycled page keeps
            // nothing from its previous group.
            layoutManager = GridLayoutManager(context, 4)
            adapter = StickerAdapter(item, stickers, onClickEmojiListener)
        }
    }


    class StickerViewHolder(val itemBinding: ItemInsStoryStickerBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bindSticker(sticker: ResStickerElement?) {
            if (sticker == null) return
            // With a null url no request is made, no listener is attached and any earlier image is cleared.
            sticker.url?.let {
                // The request is tied to the view, so a later load or clear on the same view
                // replaces this one.
                Glide.with(itemBinding.tvContent)
                    .load(it)
                    .placeholder(R.drawable.ic_story_sticker_list_placeholder)
                    .listener(StickerImageListener(sticker))
                    .into(itemBinding.tvContent)
            } ?: Glide.with(itemBinding.tvContent).clear(itemBinding.tvContent)
        }
    }

    /**
     * Each tapped element is reported with stickerGroup, so the receiver knows which group it came
     * from.
     */
    private class StickerAdapter(
        private val stickerGroup: ResStickerItem,
        private val elements: List<ResStickerElement>, private val clickListener: StoryStickerTabPagerAdapter.OnClickStickerListener,
    ) : RecyclerView.Adapter<StickerViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
            val itemBinding = ItemInsStoryStickerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            return StickerViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
            // Positions outside elements return early, so such a cell gets no new image and no new
            // click listener.
            val content = elements.getOrNull(position) ?: return
            holder.bindSticker(content)
            // The click listener is replaced on every bind, so a recycled cell reports the element
            // now at its position.
            holder.itemBinding.tvContent.setOnClickListener {
                onItemClicked(content, it)
            }
        }

        private fun onItemClicked(sticker: ResStickerElement, view: View) {
            clickListener.onClickSticker(sticker, stickerGroup)
        }

        override fun getItemCount(): Int {
            return elements.size
        }
    }


}
