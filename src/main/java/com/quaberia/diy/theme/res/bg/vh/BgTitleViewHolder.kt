/*
 * Shows a background section heading: the companion factory inflates the title layout without
 * attaching it, and bind copies the title's text into the text view, which is emptied when the
 * title is null.
 */
package com.quaberia.diy.theme.res.bg.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.theme.res.bg.model.BackgroundTitle
import com.synovik.inputmethod.databinding.ItemDiyTitleViewHolderBinding

class BgTitleViewHolder(val binding: ItemDiyTitleViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(title: BackgroundTitle?) {
        binding.tvTitle.text = title?.text
    }

    companion object {
        fun create(layoutInflater: LayoutInflater, parent: ViewGroup): BgTitleViewHolder {
            val binding = ItemDiyTitleViewHolderBinding.inflate(layoutInflater, parent, false)
            return BgTitleViewHolder(binding)
        }
    }
}
