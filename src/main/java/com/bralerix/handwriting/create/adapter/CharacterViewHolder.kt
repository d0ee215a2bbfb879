/*
 * One cell of the character strip, inflated without attaching to its parent. bind chooses between
 * strokes and text and sets the cell's selected and activated states for its drawables to style.
 */
package com.bralerix.handwriting.create.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.handwriting.model.CharacterItem
import com.synovik.inputmethod.databinding.ItemCreateFontCharacterBinding

class CharacterViewHolder(private val binding: ItemCreateFontCharacterBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Shows the drawn strokes once the character is done, else its letter; the selected one is
     * marked.
     */
    fun bind(item: CharacterItem) {
        if (item.isPathNotEmpty()) {
            // Hands the view a copy made with toList.
            binding.fontView.setPathList(item.paths.toList())
        } else {
            binding.fontView.setFontText(item.charText)
        }
        // The two flags are set independently, so a cell can be both selected and complete.
        binding.root.isSelected = item.hasSelect
        binding.root.isActivated = item.hasComplete
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): CharacterViewHolder =
            CharacterViewHolder(ItemCreateFontCharacterBinding.inflate(inflater, parent, false))
    }
}
