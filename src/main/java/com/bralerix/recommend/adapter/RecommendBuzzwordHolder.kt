/*
 * Wraps the buzzword item binding in a RecyclerView holder. Creation goes through the companion's
 * one shared factory, which inflates the layout against the parent so layout params resolve,
 * without attaching it to that parent.
 */
package com.bralerix.recommend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemRecommendBuzzwordBinding

internal class RecommendBuzzwordHolder(
        val binding: ItemRecommendBuzzwordBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        val factory = RecommendBuzzwordHolderFactory()
    }

    class RecommendBuzzwordHolderFactory {
        fun create(parent: ViewGroup): RecommendBuzzwordHolder {
            return RecommendBuzzwordHolder(
                    ItemRecommendBuzzwordBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
