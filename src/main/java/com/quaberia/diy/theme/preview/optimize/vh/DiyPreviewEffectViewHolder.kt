/*
 * Binds a button-effect item into a preview cell. Type 0 shows a padded bundled drawable, and
 * every other type loads the item's preview URL through Glide. The selection and loading overlays
 * follow the item's state on both paths.
 */
package com.quaberia.diy.theme.preview.optimize.vh

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.synovik.inputmethod.databinding.ItemDiyPreviewEffectViewHolderBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class DiyPreviewEffectViewHolder(private val binding: ItemDiyPreviewEffectViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): DiyPreviewEffectViewHolder {
            val binding =
                ItemDiyPreviewEffectViewHolderBinding.inflate(inflater, parent, false)
            return DiyPreviewEffectViewHolder(binding)
        }
    }

    fun bind(item: ButtonEffectItem) {
        val context = binding.root.context
        when (item.getType()) {
            0 -> {
                // dp_4 is resolved to whole pixels for this screen, and the padding insets the
                // bundled image inside the cell.
                val padding = context.resources.getDimensionPixelOffset(R.dimen.dp_4)
                binding.ivContent.setPadding(padding, padding, padding, padding)
                // The clear stops a pending load from an earlier bind from overwriting the bundled
                // drawable.
                Glide.with(context).clear(binding.ivContent)
                binding.ivContent.setImageResource(R.drawable.ic_diy_button_effect_block)
            }
            else -> {
                // Padding is reset because a recycled cell may still carry the inset from a type 0
                // bind.
                binding.ivContent.setPadding(0, 0, 0, 0)
                Glide.with(context).load(Uri.parse(item.getPreviewUrl()))
                    .placeholder(R.color.diy_item_res_place_holder)
                    .error(R.color.diy_item_res_place_holder)
                    .into(binding.ivContent)
            }
        }
        binding.ivSelected.visibility = if (item.isSelected()) View.VISIBLE else View.GONE
        binding.bgSelected.visibility = if (item.isSelected()) View.VISIBLE else View.GONE
        binding.bgLoading.visibility = if (item.isLoading()) View.VISIBLE else View.GONE
        binding.loadingBar.visibility = if (item.isLoading()) View.VISIBLE else View.GONE
    }
}
