/*
 * Shows one preview text and hands the bound item to the shared listener's a() when the row is
 * tapped.
 */
package com.bralerix.coolfont.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.b24
import com.chartboost.heliumsdk.impl.me0
import com.synovik.inputmethod.databinding.ItemCoolFontPreviewBinding

class CoolFontPreviewViewHolder(
    private val binding: ItemCoolFontPreviewBinding,
    private val onItemClickListener: b24?
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, onItemClickListener: b24?): CoolFontPreviewViewHolder {
            val binding = ItemCoolFontPreviewBinding.inflate(inflater, parent, false)
            return CoolFontPreviewViewHolder(binding, onItemClickListener)
        }
    }

    fun bind(data: me0?) {
        // Null data leaves the text empty.
        binding.tvContent.text = data?.b() ?: ""
        // The click passes the item itself, which may be null, rather than a status.
        binding.root.setOnClickListener { onItemClickListener?.a(data) }
    }
}
