/*
 * Row holder for a find-more list item whose view is inflated from the parent's context.
 */
package com.bralerix.app.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.FindMoreItemBinding

class FindMoreViewHolder(val binding: FindMoreItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(
            parent: ViewGroup
        ): FindMoreViewHolder {
            // attachToParent is false because RecyclerView adds the row view itself.
            val binding = FindMoreItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            return FindMoreViewHolder(binding)
        }
    }
}
