/*
 * Wraps the highlight item binding in a RecyclerView holder, built through the companion's shared
 * factory, which inflates the layout with the parent's layout params but leaves attaching to
 * RecyclerView.
 */
package com.bralerix.recommend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemRecommendHighlightBinding

internal class HighlightHolder(
        val binding: ItemRecommendHighlightBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        val factory = HighlightHolderFactory()
    }

    class HighlightHolderFactory {
        fun create(parent: ViewGroup): HighlightHolder {
            return HighlightHolder(
                    ItemRecommendHighlightBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
