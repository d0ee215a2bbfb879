/*
 * RecyclerView row holder for an add entry in the font editor list. bind fills the title and
 * subtitle. It wires both the add button and the whole row to call a on the shared listener with
 * the item's type. The listener is passed in once through create and is kept for every later bind
 * of this holder.
 */
package com.bralerix.handwriting.editor.vh

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chartboost.heliumsdk.impl.j14
import com.bralerix.handwriting.model.editor.EditorAddItem
import com.synovik.inputmethod.databinding.ItemFontEditorAddBinding

class EditorAddViewHolder(
    val binding: ItemFontEditorAddBinding,
    private val itemListener: j14,
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, itemListener: j14): EditorAddViewHolder {
            val binding = ItemFontEditorAddBinding.inflate(inflater, parent, false)
            return EditorAddViewHolder(binding, itemListener)
        }
    }

    fun bind(item: EditorAddItem?) {
        // Returning early on null leaves a recycled row's old texts and click listeners in place.
        if (item == null) return

        binding.tvTitle.text = item.title
        binding.tvSubTitle.text = item.subTitle

        binding.tvAdd.setOnClickListener {
            itemListener.a(item.type)
        }

        binding.root.setOnClickListener {
            itemListener.a(item.type)
        }
    }
}
