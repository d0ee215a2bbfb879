/*
 * Binds one key button style to an image cell with selection and loading overlays.
 */
package com.quaberia.diy.theme.res.button.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.synovik.inputmethod.databinding.ItemDiyImageViewHolderBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The flat and normal styles use bundled drawables. Any other type loads its thumbUrl with Glide,
 * with a placeholder colour while loading and on error.
 */
class DiyButtonViewHolder(val binding: ItemDiyImageViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: DiyButtonItem) {
        // A recycled holder may still have a Glide load pending for an earlier remote item.
        // Clearing it stops that load from overwriting the drawable set below.
        Glide.with(binding.root.context).clear(binding.ivContent)
        when {
            item.isFlat() -> binding.ivContent.setImageResource(R.drawable.ic_diy_generic_border_flat)
            item.isNormal() -> binding.ivContent.setImageResource(R.drawable.ic_diy_generic_border_normal)
            else -> Glide.with(binding.root.context).load(item.thumbUrl).placeholder(R.color.diy_item_res_place_holder)
                .error(R.color.diy_item_res_place_holder).into(binding.ivContent)
        }
        // The two selection views and the two loading views are switched in pairs, so both flags
        // can show at once when an item is both selected and loading.
        binding.bgSelected.visibility = if (item.hasSelect) View.VISIBLE else View.GONE
        binding.ivSelected.visibility = if (item.hasSelect) View.VISIBLE else View.GONE
        binding.bgLoading.visibility = if (item.hasLoading) View.VISIBLE else View.GONE
        binding.loadingBar.visibility = if (item.hasLoading) View.VISIBLE else View.GONE
    }

    companion object {
        fun create(layoutInflater: LayoutInflater, parent: ViewGroup): DiyButtonViewHolder =
            DiyButtonViewHolder(ItemDiyImageViewHolderBinding.inflate(layoutInflater, parent, false))
    }
}
