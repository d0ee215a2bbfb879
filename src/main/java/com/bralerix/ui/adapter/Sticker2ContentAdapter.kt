/*
 * Shows Sticker2 preview images loaded with Glide and reports long presses through an optional ge5
 * callback. setData replaces the backing list and redraws every row. onBindViewHolder resets each
 * recycled row before checking whether it has a usable preview, and only rows with one get an
 * image and a long-press handler.
 */
package com.bralerix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.ge5
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bralerix.model.Sticker2
import com.bralerix.widget.RoundedRatioImageView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class Sticker2ContentAdapter(
    private val longClickCallback: ge5? = null
) :
    RecyclerView.Adapter<Sticker2ContentAdapter.Sticker2ContentViewHolder>() {

    inner class Sticker2ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imageView: RoundedRatioImageView = itemView.findViewById<RoundedRatioImageView>(com.alex.max.R.id.image)!!

        /**
         * Placeholder and error both show the same color resource. DATA caches the fetched source
         * bytes on disk rather than the decoded, resized result.
         */
        fun bind(url: String) {
            Glide.with(imageView.context)
                .load(url)
                .apply(
                    RequestOptions()
                        .placeholder(R.color.item_default_background)
                        .error(R.color.item_default_background)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                )
                .into(imageView)
        }

    }


    private val stickerList = ArrayList<Sticker2>()

    /**
     * Empty input leaves the adapter with zero rows. The elements are added into stickerList, so
     * later changes to the caller's list are not seen until setData runs again.
     */
    fun setData(stickers: List<Sticker2>) {
        stickerList.clear()
        if (!stickers.isNullOrEmpty()) stickerList.addAll(stickers)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Sticker2ContentViewHolder, position: Int) {
        val stickerBean = stickerList[position]
        // A row whose sticker has no image, or whose preview URL is null or blank, returns here
        // with its previous picture and long press cleared.
        holder.itemView.setOnLongClickListener(null)
        Glide.with(holder.itemView.context).clear(holder.itemView.findViewById<View>(com.alex.max.R.id.image)!!)
        val image = stickerBean.image ?: return
        val previewUrl = image.getValidPreview()
        if (previewUrl.isNullOrBlank()) return
        holder.bind(previewUrl)
        // The long press reports the image's url and the position at bind time, not the preview
        // URL that was loaded.
        val url = stickerBean.image?.url
        holder.itemView.setOnLongClickListener {
            longClickCallback?.onLongClick(url, position)
            // Returning false leaves the long press unconsumed.
            false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Sticker2ContentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_view_sticker2_content_item, parent, false)
        return Sticker2ContentViewHolder(view)
    }

    override fun getItemCount(): Int = stickerList.size
}
