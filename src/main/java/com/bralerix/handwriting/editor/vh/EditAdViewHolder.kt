/*
 * RecyclerView row holder for an ad slot in the font editor list. create inflates the row layout
 * without attaching it to the parent, and bind passes the row's ad container to f on the item's
 * ad.
 */
package com.bralerix.handwriting.editor.vh

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralerix.handwriting.model.ContentAdItem
import com.synovik.inputmethod.databinding.ItemFontEditorAdBinding

class EditAdViewHolder(val binding: ItemFontEditorAdBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): EditAdViewHolder {
            val binding = ItemFontEditorAdBinding.inflate(inflater, parent, false)
            return EditAdViewHolder(binding)
        }
    }

    /**
     * A null item or a null ad skips the call, so the container is left as it was from any earlier
     * bind.
     */
    fun bind(item: ContentAdItem?) {
        item?.ad?.f(binding.adContainer)
    }
}
