/*
 * Binds one theme-pack list row by loading the item's thumbnail URL into its preview image.
 */
package com.bralerix.app.main.theme

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.synovik.inputmethod.databinding.ThemeListItemBinding

class ThemePackItemViewHolder(private val binding: ThemeListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ThemePackItem) {
        // Glide.with on the view ties the load to that view's host lifecycle and replaces any
        // earlier load into a recycled view.
        Glide.with(binding.previewIV).load(item.thumbUrl).into(binding.previewIV)
    }

    companion object {
        fun createViewHolder(parent: ViewGroup): ThemePackItemViewHolder {
            // attachToParent is false because RecyclerView adds the row view to the parent itself.
            val binding = ThemeListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ThemePackItemViewHolder(binding)
        }
    }
}
