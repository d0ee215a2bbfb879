/*
 * Wraps the inflated success-row layout for a RecyclerView. The companion inflate builds it
 * without attaching to the parent, as RecyclerView requires, and leaves the binding public for
 * callers to fill.
 */
package com.bralerix.app.ui.subscribe

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemSubscribeSuccessfulBinding

class SubscribeSuccessViewHolder(val binding: ItemSubscribeSuccessfulBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun inflate(layoutInflater: LayoutInflater, parent: ViewGroup): SubscribeSuccessViewHolder {
            val binding = ItemSubscribeSuccessfulBinding.inflate(layoutInflater, parent, false)
            return SubscribeSuccessViewHolder(binding)
        }
    }
}
