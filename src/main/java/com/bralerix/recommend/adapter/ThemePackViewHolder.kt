/*
 * Holds one theme pack row and loads the pack's thumbnail into its preview image. The adapter
 * creates holders through Factory.create and then calls bind each time a position is shown.
 */
package com.bralerix.recommend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.synovik.inputmethod.databinding.ItemThemePackBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

internal class ThemePackViewHolder(
    private val binding: ItemThemePackBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        themePackItem: ThemePackItem,
        @DrawableRes placeholder: Int = R.drawable.background_recommend_placeholder
    ) {
        // Glide replaces any earlier request on the same ImageView, so a recycled row shows the
        // placeholder, not the previous pack's thumbnail, until the new URL loads.
        Glide.with(binding.root.context).load(themePackItem.thumbUrl).placeholder(placeholder)
            .into(binding.previewIV)
    }

    companion object Factory {
        fun create(parent: ViewGroup): ThemePackViewHolder {
            return ThemePackViewHolder(
                ItemThemePackBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }
}
