/*
 * Binds a font item into a preview cell, either as an image or as sample text. When the font's
 * preview URL is null or empty, the text view is drawn in the font's own typeface. Otherwise Glide
 * loads the preview image, and a listener sets that image by hand. The image and text views are
 * shown or hidden through VisibilityHelper, and the selection and loading overlays are set last on
 * both paths.
 */
package com.quaberia.diy.theme.preview.optimize.vh

import android.content.Context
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
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.bralerix.font.FontInfo
import com.synovik.inputmethod.databinding.ItemDiyPreviewFontViewHolderBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class DiyPreviewFontViewHolder(private val binding: ItemDiyPreviewFontViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): DiyPreviewFontViewHolder {
            val binding = ItemDiyPreviewFontViewHolderBinding.inflate(inflater, parent, false)
            return DiyPreviewFontViewHolder(binding)
        }
    }

    /**
     * Text path: VisibilityHelper.b on the image view, VisibilityHelper.c on the text view, then the typeface built from the
     * FontInfo and this context.
     */
    private fun setTextTypeface(context: Context, info: FontInfo) {
        VisibilityHelper.b(binding.ivContent)
        VisibilityHelper.c(binding.tvContent)
        binding.tvContent.typeface = info.getTypeface(context)
    }

    fun bind(item: DiyFontInfoItem) {
        val context = binding.root.context
        val info = item.info
        // A null font and a null or empty previewUrl both count as no preview and take the text
        // path.
        val previewUrl = info.font?.previewUrl
        if (previewUrl.isNullOrEmpty()) {
            // Clearing cancels any image request still pending from an earlier bind, so it cannot
            // deliver into ivContent after the text path has run.
            Glide.with(context).clear(binding.ivContent)
            setTextTypeface(context, info)
        } else {
            // The text view gets VisibilityHelper.a before the load starts. ivContent only gets VisibilityHelper.c once a
            // drawable is delivered.
            VisibilityHelper.a(binding.tvContent)
            Glide.with(context).load(previewUrl)
                .placeholder(R.color.diy_item_res_place_holder)
                .error(R.color.diy_item_res_place_holder)
                .listener(object : RequestListener<Drawable> {
                    // Returning true keeps Glide from setting the drawable itself; it is set here
                    // so that VisibilityHelper.c follows in the same step.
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

                    // Returning false lets Glide show the error colour, and ivContent then gets no
                    // VisibilityHelper.c call from this bind.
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
        // isSelect and isLoading each drive a pair of overlay views, which are shown or hidden
        // together.
        binding.bgSelected.visibility = if (item.isSelect()) View.VISIBLE else View.GONE
        binding.ivSelected.visibility = if (item.isSelect()) View.VISIBLE else View.GONE
        binding.bgLoading.visibility = if (item.isLoading()) View.VISIBLE else View.GONE
        binding.loadingBar.visibility = if (item.isLoading()) View.VISIBLE else View.GONE
    }
}
