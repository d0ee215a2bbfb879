/*
 * Keeps one ArrayList of mixed Item rows and maps each to a view type: LoadingViewItem to a
 * loading footer, NativeAdItem to an ad row, and anything else to a thumbnail cell. Paging runs
 * showItemLoading, then appendItems, which drops the footer before adding rows so the insert start
 * is right. Changes are reported per row or range, except in submitList, which redraws everything.
 * Cell clicks go straight to the onItemClick lambda with the bound item.
 */
package com.bralerix.app.ui.wallpaper.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.common.FontLoadingViewHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingViewItem
import com.bralerix.app.data.model.common.LockKt
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.bralerix.app.ui.ins.hashtag.vh.HashTagNativeAdViewHolder
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.p04
import com.synovik.inputmethod.databinding.ItemWallpaperBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Wallpaper and puzzle-template cells; the loading footer and ad rows take a whole row (types 0 and 1). */
class WallpaperListAdapter(private val onItemClick: (Item) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_LOADING = 0
        private const val TYPE_AD = 1
        private const val TYPE_CELL = 3
    }

    private val items = ArrayList<Item>()
    /**
     * Optional; told the position of an ad row that is bound without an ad.
     */
    private var adListener: p04? = null

    fun setOnAdListener(listener: p04) {
        adListener = listener
    }

    fun submitList(list: List<Item>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun appendItems(list: List<Item>) {
        removeLoading()
        // Measured after the footer is gone, e.g. 20 items plus a footer gives a start of 20.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun showItemLoading() {
        // No footer is added to an empty list, and never a second one.
        if (items.isEmpty() || items.last() is LoadingViewItem) return
        items.add(LoadingViewItem(true))
        notifyItemInserted(items.lastIndex)
    }

    private fun removeLoading() {
        if (items.lastOrNull() is LoadingViewItem) {
            items.removeAt(items.lastIndex)
            // items.size after the removal equals the footer's old index.
            notifyItemRemoved(items.size)
        }
    }

    fun hideAllAds() {
        // Walking backwards keeps the indices of rows not yet visited valid while rows are
        // removed.
        for (i in items.indices.reversed()) {
            if (items[i] is NativeAdItem) {
                items.removeAt(i)
                notifyItemRemoved(i)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is LoadingViewItem -> TYPE_LOADING
        is NativeAdItem -> TYPE_AD
        else -> TYPE_CELL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // The loading footer has no binding step in onBindViewHolder.
        TYPE_LOADING -> FontLoadingViewHolder.create(parent)
        TYPE_AD -> HashTagNativeAdViewHolder.createFromParent(parent)
        else -> CellViewHolder(ItemWallpaperBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is HashTagNativeAdViewHolder -> {
                val ad = (item as NativeAdItem).ad
                // A missing ad is reported to the listener with this position, and the holder is
                // still bound with null.
                if (ad == null) adListener?.a(position)
                holder.bind(ad)
            }
            is CellViewHolder -> holder.bind(item, onItemClick)
        }
    }

    class CellViewHolder(private val binding: ItemWallpaperBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Item, onItemClick: (Item) -> Unit) {
            val thumb = when (item) {
                is Wallpaper -> item.thumbUrl
                is InsStoryTemplate -> item.thumbUrl
                else -> null
            }
            // Only a Wallpaper whose lock isn't free shows the lock badge; templates never do.
            binding.ivLock.isVisible = item is Wallpaper && !LockKt.isFree(item.lock)
            Glide.with(binding.ivThumb).load(thumb).placeholder(R.color.placeholder_color).into(binding.ivThumb)
            binding.root.setOnClickListener { onItemClick(item) }
        }
    }
}
