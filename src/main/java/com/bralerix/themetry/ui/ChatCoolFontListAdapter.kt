/*
 * Shows cool-font items in the try-out chat, letting ListAdapter diff each submitted list against
 * the previous one.
 */
package com.bralerix.themetry.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.bralerix.coolfont.model.CoolFontResourceItem
import com.bralerix.themetry.ui.vh.ChatCoolFontViewHolder

class ChatCoolFontListAdapter :
    ListAdapter<CoolFontResourceItem, ChatCoolFontViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChatCoolFontViewHolder.create(parent)

    override fun onBindViewHolder(holder: ChatCoolFontViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private companion object {
        /**
         * Two rows are one item when their resource previews match; a matched row redraws only
         * when the two items are not equal.
         */
        val DIFF = object : DiffUtil.ItemCallback<CoolFontResourceItem>() {
            override fun areItemsTheSame(old: CoolFontResourceItem, new: CoolFontResourceItem) =
                old.resource.mPreview == new.resource.mPreview

            override fun areContentsTheSame(old: CoolFontResourceItem, new: CoolFontResourceItem) =
                old == new
        }
    }
}
