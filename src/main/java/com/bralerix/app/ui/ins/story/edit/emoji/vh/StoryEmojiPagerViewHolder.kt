/*
 * Shows one page of a pager of emoji tabs as a six-column grid of emoji strings, where tapping a
 * cell passes its string to a shared click listener. Each bind of the outer holder builds a new
 * nested adapter that captures the page's string list and the listener. The inner holders only set
 * the cell text, and the nested adapter attaches the click handler.
 */
package com.bralerix.app.ui.ins.story.edit.emoji.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.ni2
import com.bralerix.app.ui.ins.story.edit.emoji.adapter.StoryEmojiTabPagerAdapter
import com.synovik.inputmethod.databinding.ItemInsStoryEmojiBinding
import com.synovik.inputmethod.databinding.ViewInsStoryResListBinding

class StoryEmojiPagerViewHolder(val binding: ViewInsStoryResListBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): StoryEmojiPagerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ViewInsStoryResListBinding.inflate(inflater, parent, false)
            return StoryEmojiPagerViewHolder(binding)
        }
    }

    /**
     * The layout manager and adapter are replaced on each bind, so a recycled page never keeps the
     * previous page's grid or items.
     */
    fun bind(data: ni2?, onClickEmojiListener: StoryEmojiTabPagerAdapter.OnClickEmojiListener) {
        data?.also {
            // A null page returns early, leaving the list's current layout manager and adapter as
            // they are. A null list clears the adapter and returns.
            val emojis = it.a() ?: run {
                binding.rvList.adapter = null
                return
            }
            binding.rvList.apply {
                // Six columns means 20 emojis fill three full rows and a fourth row holding 2.
                layoutManager = GridLayoutManager(context, 6)
                adapter = EmojiListAdapter(emojis, onClickEmojiListener)
            }
        }
    }

    private class EmojiListAdapter(
        private val items: List<String>,
        private val listener: StoryEmojiTabPagerAdapter.OnClickEmojiListener,
    ) :
        RecyclerView.Adapter<EmojiItemViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemInsStoryEmojiBinding.inflate(inflater, parent, false)
            return EmojiItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: EmojiItemViewHolder, position: Int) {
            // A position outside the list leaves the holder untouched instead of throwing.
            val item = items.getOrNull(position) ?: return
            holder.bind(item)
            // The handler is set on every bind, not once in onCreateViewHolder, because recycled
            // holders show different items and the lambda must capture the current one.
            holder.binding.tvContent.setOnClickListener {
                listener.onClickEmoji(item)
            }
        }
    }

    private class EmojiItemViewHolder(val binding: ItemInsStoryEmojiBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: String) {
            binding.tvContent.text = data
        }
    }
}
