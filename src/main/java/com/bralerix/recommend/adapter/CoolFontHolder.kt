/*
 * Wraps the cool-font item binding in a RecyclerView holder, and the companion's single shared
 * factory inflates that layout against the parent without attaching it, since RecyclerView
 * attaches item views itself.
 */
package com.bralerix.recommend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemRecommendCoolfontBinding

internal class CoolFontHolder(
        val binding: ItemRecommendCoolfontBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        val factory = CoolFontHolderFactory()
    }

    class CoolFontHolderFactory {
        fun create(parent: ViewGroup): CoolFontHolder {
            return CoolFontHolder(
                    ItemRecommendCoolfontBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
