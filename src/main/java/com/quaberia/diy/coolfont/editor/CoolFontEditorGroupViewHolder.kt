/*
 * Binds one letter-part row: its title, a seven-column grid of the part's letters through
 * CoolFontCompleteChildAdapter, and taps that report the part's groupId to the j14 listener.
 */
package com.quaberia.diy.coolfont.editor

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.j14
import com.quaberia.diy.coolfont.model.editor.CoolFontEditorGroup
import com.synovik.inputmethod.databinding.ItemFontEditGroupBinding

/** A letter part of a DIY cool font; the row or its edit label opens that part in the maker. */
class CoolFontEditorGroupViewHolder(
    private val binding: ItemFontEditGroupBinding,
    private val itemListener: j14,
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, itemListener: j14) =
            CoolFontEditorGroupViewHolder(ItemFontEditGroupBinding.inflate(inflater, parent, false), itemListener)
    }

    fun bind(group: CoolFontEditorGroup) {
        binding.tvTitle.text = group.title
        // A new layout manager and child adapter are made on each bind, so a recycled row shows
        // only the group bound last.
        binding.recyclerList.layoutManager = GridLayoutManager(binding.root.context, 7)
        binding.recyclerList.adapter = CoolFontCompleteChildAdapter(binding.root.context, group.items)
        // Both the edit label and the whole row call b, never a, passing groupId as the part type
        // (0 lower case, 1 upper case).
        binding.tvEdit.setOnClickListener { itemListener.b(group.groupId) }
        binding.root.setOnClickListener { itemListener.b(group.groupId) }
    }
}
