/*
 * The create tile of the text-art list. bind passes taps to onItemAddCustomizeClick on the list's
 * listener, doing nothing when that listener is null. create inflates the tile without attaching
 * it to the parent.
 */
package com.bralerix.app.main.mine.textart

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemMineTextArtDiyEntryBinding

/** The "create" tile that opens the text-art maker. */
class MineTextArtDiyEntryViewHolder(private val binding: ItemMineTextArtDiyEntryBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: MineTextArtListAdapter.OnItemClickListener?) {
        binding.tvCreate.setOnClickListener { listener?.onItemAddCustomizeClick() }
    }

    companion object {
        fun create(parent: ViewGroup): MineTextArtDiyEntryViewHolder = MineTextArtDiyEntryViewHolder(
            ItemMineTextArtDiyEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
