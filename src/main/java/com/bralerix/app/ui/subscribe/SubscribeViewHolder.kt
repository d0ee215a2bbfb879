/*
 * Builds and fills one subscribe-option row for a RecyclerView. The companion inflate creates the
 * holder from a binding not attached to its parent. bind then applies a ProductConfig: the
 * selection flag picks the check icon and the row background together, and the period decides
 * whether the description line is filled.
 */
package com.bralerix.app.ui.subscribe

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.bralerix.app.data.model.subscribe.ProductConfig
import com.synovik.inputmethod.databinding.ItemSubscribeBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class SubscribeViewHolder(private val binding: ItemSubscribeBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun inflate(layoutInflater: LayoutInflater, parent: ViewGroup): SubscribeViewHolder {
            val binding = ItemSubscribeBinding.inflate(layoutInflater, parent, false)
            return SubscribeViewHolder(binding)
        }
    }

    fun bind(productConfig: ProductConfig?) {
        // A null config returns at once, so a recycled row keeps whatever the previous item set.
        productConfig ?: return
        val context = binding.root.context
        val drawableStart: Int
        val background: Int
        // Both resources are set on every bind, so a recycled row never keeps another item's
        // selected look.
        if (productConfig.isSelect) {
            drawableStart = R.drawable.ic_subscribe_choosed
            background = R.drawable.bg_subscribe_item_selected
        } else {
            drawableStart = R.drawable.ic_subscribe_choose
            background = R.drawable.bg_subscribe_item_normal
        }
        binding.tvTitle.text = productConfig.c(context)
        binding.ivChoose.setImageResource(drawableStart)
        binding.itemRoot.setBackgroundResource(background)
        // Only a positive period fills the description. For example, periodDays 7 is formatted
        // into subscribe_item_description, while 0 leaves the old text and takes the other
        // VisibilityHelper call.
        if (productConfig.periodDays > 0) {
            binding.tvDesc.text = context.getString(
                R.string.subscribe_item_description,
                productConfig.periodDays
            )
            VisibilityHelper.c(binding.tvDesc)
        } else {
            VisibilityHelper.a(binding.tvDesc)
        }

    }
}
