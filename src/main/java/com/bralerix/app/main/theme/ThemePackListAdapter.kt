/*
 * Holds the grid's rows in one mutable list. The fragment replaces the list with submitList and
 * extends it with appendItems. showItemLoading adds a trailing loading row, and appendItems
 * removes that row before it inserts a page. The view type is the row's layout id, so
 * onCreateViewHolder here and the fragment's span lookup both branch on layout ids.
 */
package com.bralerix.app.main.theme

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.common.FontLoadingViewHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingItem
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Theme-pack grid: pack cells, native-ad rows and a loading row at the end while the next page loads. */
class ThemePackListAdapter(
    private val onItemClick: (ThemePackItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<Item>()

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<Item>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun appendItems(list: List<Item>) {
        removeLoading()
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun showItemLoading() {
        // Does nothing on an empty list, where no first page has arrived yet. Also does nothing
        // when the last row is already a loading row, since onScrolled can fire again before the
        // page arrives.
        if (items.isEmpty() || items.last() is LoadingItem) return
        items.add(LoadingItem.INSTANCE)
        notifyItemInserted(items.size - 1)
    }

    private fun removeLoading() {
        if (items.isNotEmpty() && items.last() is LoadingItem) {
            items.removeAt(items.size - 1)
            // After removeAt, items.size equals the removed row's old index, so the removal is
            // reported at the right position.
            notifyItemRemoved(items.size)
        }
    }

    /**
     * Any row that is neither an ad nor the loading row uses the pack-cell layout.
     * onBindViewHolder binds only packs and ads, so loading rows are left as created.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is NativeAdItem -> R.layout.item_theme_pack_ad
        is LoadingItem -> R.layout.loading_font_item
        else -> R.layout.theme_list_item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        R.layout.item_theme_pack_ad -> ThemePackNativeAdViewHolder.create(parent)
        R.layout.loading_font_item -> FontLoadingViewHolder.create(parent)
        else -> ThemePackItemViewHolder.createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is NativeAdItem -> (holder as ThemePackNativeAdViewHolder).bind(item.ad)
            is ThemePackItem -> {
                (holder as ThemePackItemViewHolder).bind(item)
                holder.itemView.setOnClickListener { onItemClick(item) }
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
