/*
 * RecyclerView row holder for the completion message in the font editor list. create inflates the
 * row layout without attaching it to the parent. bind then chooses one of two description strings
 * from the item's type. Only tvDesc is changed, so every other view keeps its inflated state.
 */
package com.bralerix.handwriting.editor.vh

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralerix.handwriting.model.editor.EditItemDone
import com.synovik.inputmethod.databinding.ItemFontEditorDoneBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class EditDoneViewHolder(private val binding: ItemFontEditorDoneBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): EditDoneViewHolder {
            val binding = ItemFontEditorDoneBinding.inflate(inflater, parent, false)
            return EditDoneViewHolder(binding)
        }
    }

    fun bind(done: EditItemDone?) {
        val context = binding.root.context
        // Type 1 selects diy_cool_font_complete_desc_text. Any other type, and a null item, fall
        // through to font_complete_desc_text. For example, type 0 gives the generic text.
        if (done?.type == 1) {
            binding.tvDesc.text = context.getString(R.string.diy_cool_font_complete_desc_text)
        } else {
            binding.tvDesc.text = context.getString(R.string.font_complete_desc_text)
        }
    }
}
