/*
 * Binds one TextArtLetter into a row inflated from ItemDiyTextArtTextsResBinding and shows its
 * text in tvContent.
 */
package com.quaberia.diy.textart.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.textart.model.create.TextArtLetter
import com.synovik.inputmethod.databinding.ItemDiyTextArtTextsResBinding

class TextArtLetterViewHolder(private val binding: ItemDiyTextArtTextsResBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: TextArtLetter) {
        // The default text wins whenever hasDefault is set or the content is empty, so a letter
        // with content "" shows defaultText.
        val text = if (item.hasDefault || item.content.isEmpty()) {
            item.defaultText
        } else {
            item.content
        }
        binding.tvContent.text = text
    }

    companion object {
        fun create(
            layoutInflater: LayoutInflater,
            parent: ViewGroup
        ): TextArtLetterViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself.
            return TextArtLetterViewHolder(
                ItemDiyTextArtTextsResBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
        }
    }
}
