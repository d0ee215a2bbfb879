/*
 * Builds the placeholder row used for items that are not KaomojiDetailItem. It binds no data, so
 * what it shows comes entirely from the ItemKaomojiFakeBottomBinding layout.
 */
package com.bralerix.app.detail.kaomoji.adapter.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemKaomojiFakeBottomBinding

class KaoMjiFakeViewHolder(binding: ItemKaomojiFakeBottomBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): KaoMjiFakeViewHolder {
            // Passing false leaves attaching the row to the RecyclerView; parent only supplies
            // layout params.
            val binding = ItemKaomojiFakeBottomBinding.inflate(inflater, parent, false)
            return KaoMjiFakeViewHolder(binding)
        }
    }
}
