/*
 * setPages copies the given groups into its own list and redraws every page. Each page holder is
 * bound with its group and the listener passed at construction, so emoji taps on any page reach
 * that one listener.
 */
package com.bralerix.app.ui.ins.story.edit.emoji.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.ins.story.edit.emoji.vh.StoryEmojiPagerViewHolder
import com.chartboost.heliumsdk.impl.ni2

/** One page per emoji group. */
class StoryEmojiTabPagerAdapter(private val listener: OnClickEmojiListener) :
    RecyclerView.Adapter<StoryEmojiPagerViewHolder>() {

    interface OnClickEmojiListener {
        fun onClickEmoji(emoji: String)
    }

    private val pages = mutableListOf<ni2>()

    fun setPages(list: List<ni2>) {
        pages.clear()
        pages.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StoryEmojiPagerViewHolder.create(parent)

    override fun onBindViewHolder(holder: StoryEmojiPagerViewHolder, position: Int) {
        holder.bind(pages[position], listener)
    }
}
