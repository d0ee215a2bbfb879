/*
 * Shows one KaomojiDetailItem's content text in a row and forwards taps on it. create inflates
 * ItemKaomojiContentBinding and fixes the listener for the holder's life. bind runs on every
 * reuse, setting the text and replacing the row's click handler.
 */
package com.bralerix.app.detail.kaomoji.adapter.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.KaomojiDetailItem
import com.chartboost.heliumsdk.impl.u14
import com.synovik.inputmethod.databinding.ItemKaomojiContentBinding

class KaoMojiItemViewHolder(
    private val binding: ItemKaomojiContentBinding,
    private val itemStateListener: u14?,
) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            itemStateListener: u14?,
        ): KaoMojiItemViewHolder {
            val binding = ItemKaomojiContentBinding.inflate(inflater, parent, false)
            return KaoMojiItemViewHolder(binding, itemStateListener)
        }
    }

    fun bind(data: KaomojiDetailItem?, position: Int) {
        // A null item, a null b() result or null content all collapse to an empty string, so the
        // row shows blank text.
        val content = data?.b()?.content.orEmpty()
        binding.tvContent.text = content
        // The handler captures this bind's content and position rather than reading them at tap
        // time. With no listener, a tap does nothing.
        binding.root.setOnClickListener {
            itemStateListener?.a(content, position)
        }
    }
}
