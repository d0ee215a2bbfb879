/*
 * Binds one text art in the DIY grid: its text, a delete mark shown only when item.isEdit is set,
 * and a click that passes the item to the l14 listener, which chooses between delete and open.
 */
package com.bralerix.app.main.diy.textart.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.l14
import com.quaberia.diy.textart.model.create.TextArtFeedItem
import com.synovik.inputmethod.databinding.ItemDiyTextArtBinding

class DiyTextArtItemViewHolder(
    private val binding: ItemDiyTextArtBinding,
    private val listener: l14?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: TextArtFeedItem) {
        binding.tvContent.text = item.content
        binding.ivDelete.isVisible = item.isEdit
        // With a null listener a tap does nothing; the click captures the item of this bind, so a
        // recycled holder reports its new item.
        binding.root.setOnClickListener { listener?.a(item) }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, listener: l14?): DiyTextArtItemViewHolder =
            DiyTextArtItemViewHolder(ItemDiyTextArtBinding.inflate(inflater, parent, false), listener)
    }
}
