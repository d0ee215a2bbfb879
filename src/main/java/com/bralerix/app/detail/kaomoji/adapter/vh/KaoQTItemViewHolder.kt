/*
 * Holds one content row for the QT preview list, built from ItemKaoMjiQtContentBinding. The
 * listener is fixed at create time. Each bind call sets the row text from the item and installs a
 * fresh click handler, replacing the one from the row's previous use.
 */
package com.bralerix.app.detail.kaomoji.adapter.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.KaomojiDetailItem
import com.chartboost.heliumsdk.impl.u14
import com.synovik.inputmethod.databinding.ItemKaoMjiQtContentBinding

class KaoQTItemViewHolder(
    private val binding: ItemKaoMjiQtContentBinding,
    private val itemStateListener: u14?,
) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            itemStateListener: u14?,
        ): KaoQTItemViewHolder {
            val binding = ItemKaoMjiQtContentBinding.inflate(inflater, parent, false)
            return KaoQTItemViewHolder(binding, itemStateListener)
        }
    }

    fun bind(data: KaomojiDetailItem?, position: Int) {
        // Any null along the chain (the item, b() or content) yields empty text instead of a
        // crash.
        val content = data?.b()?.content.orEmpty()
        binding.tvContent.text = content
        // Content and position are captured when bind runs, so a tap reports what this row was
        // last bound with. Nothing happens if the listener is null.
        binding.root.setOnClickListener {
            itemStateListener?.a(content, position)
        }
    }
}
