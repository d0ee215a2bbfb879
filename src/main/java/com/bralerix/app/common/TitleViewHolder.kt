/*
 * Row holder for a section title in a list, whose bind only writes the title text into the
 * inflated layout.
 */
package com.bralerix.app.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.SectionItemBinding

class TitleViewHolder(val binding: SectionItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * The text is set on every bind, so a recycled holder never keeps a previous title.
     */
    fun bind(title: String) {
        binding.titleTV.text = title
    }

    companion object {
        fun create(
            parent: ViewGroup
        ): TitleViewHolder {
            val binding = SectionItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            return TitleViewHolder(binding)
        }
    }
}
