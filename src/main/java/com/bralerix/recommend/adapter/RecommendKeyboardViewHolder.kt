/*
 * Wraps an inflated recommend-keyboard item layout in a RecyclerView view holder and exposes the
 * binding so the adapter can fill its views.
 */
package com.bralerix.recommend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemRecommendKeyboardBinding

internal class RecommendKeyboardViewHolder(val binding: ItemRecommendKeyboardBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        fun create(parent: ViewGroup): RecommendKeyboardViewHolder {
            // Passing false leaves attaching the row to RecyclerView, while the parent still
            // supplies the layout params.
            val binding =
                ItemRecommendKeyboardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return RecommendKeyboardViewHolder(binding)
        }
    }

}
