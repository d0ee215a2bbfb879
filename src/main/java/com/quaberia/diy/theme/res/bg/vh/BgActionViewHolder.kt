/*
 * Shows one action cell in the background list: the companion factory inflates the row, and bind
 * picks its icon from the item's type.
 */
package com.quaberia.diy.theme.res.bg.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.theme.res.bg.model.BackgroundActionItem
import com.synovik.inputmethod.databinding.ItemDiyActionViewHolderBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class BgActionViewHolder(val binding: ItemDiyActionViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: BackgroundActionItem?) {
        // A null item also falls to the camera icon, because null?.type is null and so never
        // equals 0.
        if (item?.type == 0) {
            binding.ivAction.setImageResource(R.drawable.ic_diy_image_gallery)
        } else {
            binding.ivAction.setImageResource(R.drawable.ic_diy_image_camera)
        }
    }

    companion object {
        fun create(layoutInflater: LayoutInflater, parent: ViewGroup): BgActionViewHolder {
            // attachToRoot is false because RecyclerView attaches rows itself.
            val binding = ItemDiyActionViewHolderBinding.inflate(layoutInflater, parent, false)
            return BgActionViewHolder(binding)
        }
    }
}
