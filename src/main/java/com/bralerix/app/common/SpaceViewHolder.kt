/*
 * Row holder for an empty spacer item in a list, with two factories that inflate the same layout.
 */
package com.bralerix.app.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.SpaceItemBinding

class SpaceViewHolder(
    val binding: SpaceItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): SpaceViewHolder {
            val binding = SpaceItemBinding.inflate(inflater, parent, false)
            return SpaceViewHolder(binding)
        }
        /**
         * Delegates with an inflater taken from the parent's context, so both factories give the
         * same unattached view.
         */
        fun create(parent: ViewGroup): SpaceViewHolder {
            return create(LayoutInflater.from(parent.context), parent)
        }
    }
}
