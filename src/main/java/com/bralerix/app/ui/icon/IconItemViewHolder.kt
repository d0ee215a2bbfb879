/*
 * Binds one theme pack item into an icon row by setting its title, showing a placeholder
 * background and loading the item's image through Glide into a custom target that replaces that
 * background once ready. The holder keeps the target of its latest load, so each rebind cancels
 * the earlier request before starting a new one. A late image from the item this view showed
 * before cannot then overwrite the current one. Clicks on the content view report the bound item
 * to the listener given at creation.
 */
package com.bralerix.app.ui.icon

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chartboost.heliumsdk.impl.k75
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.synovik.inputmethod.databinding.ItemIconViewBinding

class IconItemViewHolder(
    val binding: ItemIconViewBinding,
    val clickListener: (ThemePackItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Target of the most recent preview load for this holder; it is null until the first bind and
     * is used only to cancel that load on the next bind.
     */
    private var previewTarget: CustomTarget<Drawable>? = null

    fun bind(item: ThemePackItem) {
        binding.tvTitle.text = item.title
        // Cancels the previous item's load first, so a recycled view never ends up with the wrong
        // image.
        previewTarget?.let { Glide.with(binding.ivPreview).clear(it) }
        binding.ivPreview.setBackgroundResource(R.drawable.img_icon_placeholder)
        previewTarget = Glide.with(binding.ivPreview)
            .asDrawable()
            .load(item.content?.imageUrl)
            .into(
                object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // The image goes into the background, matching the placeholder set with
                        // setBackgroundResource, not into the image source.
                        binding.ivPreview.background = resource
                    }

                    // Nothing is done on clear, so the view keeps its last background until the
                    // next bind sets the placeholder again.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                }
            )

        // The lambda captures the item bound in this call, so the click reports whichever item
        // this bind received.
        k75.e(binding.content) {
            clickListener.invoke(item)
        }
    }

    companion object {
        const val MAX_COUNT = 8

        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            clickListener: (ThemePackItem) -> Unit
        ): IconItemViewHolder {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            val binding = ItemIconViewBinding.inflate(inflater, parent, false)
            return IconItemViewHolder(binding, clickListener)
        }
    }
}
