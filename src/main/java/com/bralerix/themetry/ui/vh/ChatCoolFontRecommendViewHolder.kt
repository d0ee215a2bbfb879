/*
 * Shows a chat row with a title and a nested list. bind sets the title from msg.c(), then hands
 * msg.b() to a ChatCoolFontListAdapter that this holder owns.
 */
package com.bralerix.themetry.ui.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.i10
import com.bralerix.themetry.ui.ChatCoolFontListAdapter
import com.synovik.inputmethod.databinding.TryoutCharRecommendItemBinding

class ChatCoolFontRecommendViewHolder(private val binding: TryoutCharRecommendItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * One adapter per holder, kept across binds: when the holder is recycled for another message,
     * submitList replaces the items.
     */
    private val listAdapter = ChatCoolFontListAdapter()

    fun bind(msg: i10) {
        binding.tvChatTitle.setText(msg.c())
        // A new LinearLayoutManager is assigned on every bind and replaces the previous one.
        binding.recommendRV.layoutManager = LinearLayoutManager(itemView.context)
        binding.recommendRV.adapter = listAdapter
        listAdapter.submitList(msg.b())
    }

    companion object {

        fun create(parent: ViewGroup): ChatCoolFontRecommendViewHolder {
            val binding = TryoutCharRecommendItemBinding.inflate(
                LayoutInflater.from(parent.context), parent,
                false
            )
            return ChatCoolFontRecommendViewHolder(binding)
        }
    }
}
