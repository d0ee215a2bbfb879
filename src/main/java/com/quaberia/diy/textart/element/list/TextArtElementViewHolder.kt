/*
 * Shows one text-art element as a list row. create inflates the row's binding without attaching it
 * to the parent, and bind writes the element's text and turns the row's selected state on or off
 * to match the element.
 */
package com.quaberia.diy.textart.element.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.textart.model.option.TextArtOption
import com.synovik.inputmethod.databinding.ItemTextArtElementBinding

class TextArtElementViewHolder(private val binding: ItemTextArtElementBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(option: TextArtOption) {
        binding.tvContent.text = option.text
        // This is set on every bind, so a recycled row never keeps the selected look of the
        // element it showed before.
        binding.tvContent.isSelected = option.hasSelect
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): TextArtElementViewHolder =
            TextArtElementViewHolder(ItemTextArtElementBinding.inflate(inflater, parent, false))
    }
}
