/*
 * Holds a subscription header row whose content comes entirely from its inflated layout, with no
 * bind step.
 */
package com.bralerix.app.ui.subscribe

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemSubscribeHeaderBinding

class SubscribeHeaderViewHolder(binding: ItemSubscribeHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Inflates with attachToRoot false, since RecyclerView attaches the row itself.
         */
        fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): SubscribeHeaderViewHolder {
            val bind = ItemSubscribeHeaderBinding.inflate(layoutInflater, parent, false)
            return SubscribeHeaderViewHolder(bind)
        }
    }
}
