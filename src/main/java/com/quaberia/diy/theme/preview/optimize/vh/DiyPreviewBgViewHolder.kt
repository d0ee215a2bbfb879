/*
 * Binds one background item into a recycled preview cell: a Glide-loaded thumbnail, plus selected
 * and loading overlays driven by the item's flags. create inflates the layout, and bind fills it
 * for each item.
 */
package com.quaberia.diy.theme.preview.optimize.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.synovik.inputmethod.databinding.ItemDiyPreviewImageViewHolderBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class DiyPreviewBgViewHolder(val binding: ItemDiyPreviewImageViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(layoutInflater: LayoutInflater, parent: ViewGroup): DiyPreviewBgViewHolder {
            // attachToParent is false because RecyclerView adds the item view itself, and a view
            // that already has a parent cannot be added again.
            val binding = ItemDiyPreviewImageViewHolderBinding.inflate(layoutInflater, parent, false)
            return DiyPreviewBgViewHolder(binding)
        }
    }

    fun bind(item: DiyBackgroundItem?) {
        // A null item returns before any view is touched, so the cell keeps whatever an earlier
        // bind showed.
        item ?: return
        // The same placeholder colour covers both loading and failure, so a broken URL looks like
        // a pending one.
        Glide.with(binding.root.context).load(item.thumbUrl)
            .placeholder(R.color.diy_item_res_place_holder)
            .error(R.color.diy_item_res_place_holder)
            .into(binding.ivContent)
        // Selection and loading each drive a pair of views, and each pair is shown or hidden
        // together.
        binding.bgSelected.visibility = if (item.hasSelect) View.VISIBLE else View.GONE
        binding.ivSelected.visibility = if (item.hasSelect) View.VISIBLE else View.GONE
        binding.bgLoading.visibility = if (item.hasLoading) View.VISIBLE else View.GONE
        binding.loadingBar.visibility = if (item.hasLoading) View.VISIBLE else View.GONE
    }
}
