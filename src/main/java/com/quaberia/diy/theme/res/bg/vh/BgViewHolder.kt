/*
 * Renders one background thumbnail cell: bind loads the item's thumbnail with Glide, showing the
 * same placeholder color while loading and on error, then shows or hides the selection and loading
 * overlays from the item's flags.
 */
package com.quaberia.diy.theme.res.bg.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.synovik.inputmethod.databinding.ItemDiyImageViewHolderBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class BgViewHolder(val binding: ItemDiyImageViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: DiyBackgroundItem?) {
        // A null item returns early, so a recycled view keeps whatever the previous bind set.
        item ?: return
        Glide.with(binding.root.context).load(item.thumbUrl).placeholder(R.color.diy_item_res_place_holder)
            .error(R.color.diy_item_res_place_holder)
            .into(binding.ivContent)
        // GONE, not INVISIBLE, frees the overlay's space; the two flags are applied separately, so
        // both overlays can show at once.
        binding.bgSelected.visibility = if (item.hasSelect) View.VISIBLE else View.GONE
        binding.ivSelected.visibility = if (item.hasSelect) View.VISIBLE else View.GONE
        binding.bgLoading.visibility=if (item.hasLoading) View.VISIBLE else View.GONE
        binding.loadingBar.visibility=if (item.hasLoading) View.VISIBLE else View.GONE
    }

    companion object {
        fun create(layoutInflater: LayoutInflater,parent: ViewGroup): BgViewHolder {
            val binding = ItemDiyImageViewHolderBinding.inflate(layoutInflater, parent, false)
            return BgViewHolder(binding)
        }
    }
}
