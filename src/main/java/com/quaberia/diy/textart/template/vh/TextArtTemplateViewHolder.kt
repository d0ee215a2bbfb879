/*
 * Displays one text-art template row. create inflates the row binding without attaching it to the
 * parent, and bind copies an item's content and selection flag into that binding.
 */
package com.quaberia.diy.textart.template.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.textart.model.template.TextArtTemplateItem
import com.synovik.inputmethod.databinding.ItemTextArtTemplateBinding

class TextArtTemplateViewHolder(
    private val binding: ItemTextArtTemplateBinding
) : RecyclerView.ViewHolder(binding.root) {


    fun bind(option: TextArtTemplateItem) {
        binding.tvContent.text = option.content
        // This is set on every bind, including false, so a recycled row does not keep the previous
        // item's selection.
        binding.ivState.isSelected = option.hasSelect
    }

    companion object {
        fun create(
            layoutInflater: LayoutInflater,
            parent: ViewGroup
        ): TextArtTemplateViewHolder {
            val binding = ItemTextArtTemplateBinding.inflate(layoutInflater, parent, false)
            return TextArtTemplateViewHolder(binding)
        }
    }
}
