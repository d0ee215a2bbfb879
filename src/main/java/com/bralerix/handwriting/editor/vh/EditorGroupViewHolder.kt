/*
 * RecyclerView row holder for a group of finished characters in the font editor. bind shows the
 * group name and fills the nested list with a FontCompleteListAdapter over the group's items. A
 * tap on the edit button or anywhere on the row calls b on the listener with the group type. The
 * listener comes from create and is shared by every bind.
 */
package com.bralerix.handwriting.editor.vh

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chartboost.heliumsdk.impl.j14
import com.bralerix.handwriting.complete.FontCompleteListAdapter
import com.bralerix.handwriting.model.editor.EditorItemGroup
import com.synovik.inputmethod.databinding.ItemFontEditGroupBinding

class EditorGroupViewHolder(
    private val binding: ItemFontEditGroupBinding,
    private val itemListener: j14,
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, itemListener: j14): EditorGroupViewHolder {
            val binding = ItemFontEditGroupBinding.inflate(inflater, parent, false)
            return EditorGroupViewHolder(binding, itemListener)
        }
    }

    fun bind(group: EditorItemGroup?) {
        // On a null group nothing is rebound, so a recycled row keeps its previous title, nested
        // list and listeners.
        if (null == group) return
        val context = binding.root.context

        binding.tvTitle.text = group.groupName

        // A new adapter is built on every bind. It replaces whatever the nested list showed for
        // the row's previous group.
        val adapter = FontCompleteListAdapter(context, group.items)
        binding.recyclerList.adapter = adapter

        binding.tvEdit.setOnClickListener {
            itemListener.b(group.type)
        }

        binding.root.setOnClickListener {
            itemListener.b(group.type)
        }
    }
}
