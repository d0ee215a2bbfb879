/*
 * Binds a button-style item into a preview cell, choosing between two bundled border drawables and
 * a remotely loaded thumbnail. Each bind first clears any Glide request on the image view, then
 * picks a branch by the flat and normal checks in that order, so an item passing both gets the
 * flat art. The remote branch delivers its drawable through a listener so that VisibilityHelper.c
 * runs right after the drawable is set. The selection and loading overlays are updated last on
 * every path.
 */
package com.quaberia.diy.theme.preview.optimize.vh

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.synovik.inputmethod.databinding.ItemDiyPreviewButtonViewHolderBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class DiyPreviewButtonViewHolder(private val binding: ItemDiyPreviewButtonViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): DiyPreviewButtonViewHolder {
            val binding = ItemDiyPreviewButtonViewHolderBinding.inflate(inflater, parent, false)
            return DiyPreviewButtonViewHolder(binding)
        }
    }

    fun bind(item: DiyButtonItem) {
        val context = binding.root.context
        // Clearing first cancels a request still running from an earlier bind of this recycled
        // cell; without it, a late thumbnail could land on top of the bundled drawable set below.
        Glide.with(context).clear(binding.ivContent)
        when {
            item.isFlat() -> {
                // VisibilityHelper.c is applied to ivContent here, just as the remote branch does after its
                // drawable arrives.
                VisibilityHelper.c(binding.ivContent)
                binding.ivContent.setImageResource(R.drawable.ic_diy_generic_border_flat)
            }
            item.isNormal() -> {
                VisibilityHelper.c(binding.ivContent)
                binding.ivContent.setImageResource(R.drawable.ic_diy_generic_border_normal)
            }
            else -> {
                Glide.with(context).load(item.thumbUrl)
                    .placeholder(R.color.diy_item_res_place_holder)
                    .error(R.color.diy_item_res_place_holder)
                    .listener(object : RequestListener<Drawable> {
                        // Returning true tells Glide the resource was handled, so Glide does not
                        // set it on the target; the drawable is set here by hand, followed by
                        // VisibilityHelper.c.
                        override fun onResourceReady(
                            drawable: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.ivContent.setImageDrawable(drawable)
                            VisibilityHelper.c(binding.ivContent)
                            return true
                        }

                        // Returning false lets Glide apply the error colour to ivContent as usual;
                        // VisibilityHelper.c is not called on this path.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(binding.ivContent)
            }
        }
        // These run after whichever branch was taken, including the remote one whose image may
        // still be loading.
        binding.bgSelected.visibility = if (item.hasSelect) View.VISIBLE else View.GONE
        binding.ivSelected.visibility = if (item.hasSelect) View.VISIBLE else View.GONE
        binding.bgLoading.visibility = if (item.hasLoading) View.VISIBLE else View.GONE
        binding.loadingBar.visibility = if (item.hasLoading) View.VISIBLE else View.GONE
    }
}
