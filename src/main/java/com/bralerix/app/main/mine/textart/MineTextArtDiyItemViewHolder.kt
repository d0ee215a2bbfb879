package com.bralerix.app.main.mine.textart

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.textart.model.create.TextArtFeedItem
import com.synovik.inputmethod.databinding.ItemDiyTextArtBinding

/** A text art the user made: a tap opens it in the maker (deletes it in edit mode), a long press copies it. */
class MineTextArtDiyItemViewHolder(private val binding: ItemDiyTextArtBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: TextArtFeedItem, listener: MineTextArtListAdapter.OnItemClickListener?) {
        binding.tvContent.text = item.content
        binding.ivDelete.isVisible = item.isEdit
        binding.root.setOnClickListener {
            if (item.isEdit) listener?.onItemDeleteClick(item) else listener?.onItemViewClick(item)
        }
        binding.root.setOnLongClickListener {
            listener?.onItemCopyClick(item)
            true
        }
    }

    companion object {
        fun create(parent: ViewGroup): MineTextArtDiyItemViewHolder = MineTextArtDiyItemViewHolder(
            ItemDiyTextArtBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
