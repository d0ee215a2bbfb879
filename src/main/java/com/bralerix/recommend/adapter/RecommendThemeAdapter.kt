/*
 * Shows theme packs with a LoadingViewItem footer kept as the last entry of dataList. submitList
 * replaces the contents and appendItems adds a page, each ending with a fresh footer, while
 * showItemLoading marks that footer shown and rebinds it. Taps reach onItemClick, which subclasses
 * can override.
 */
package com.bralerix.recommend.adapter

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.e
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingViewItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

open class RecommendThemeAdapter(placeholder: GradientDrawable? = null) :
        BaseNothingAdapter<Item>(R.layout.item_themepack_empty, placeholder = placeholder) {

    override fun onCreateCustomHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ThemePackViewHolder.create(parent).apply {
            itemView.e {
                // The position is read at tap time and checked against dataList, so a removed or
                // unplaced row (NO_POSITION, -1) is ignored.
                bindingAdapterPosition.takeIf { n -> n in dataList.indices }?.let { n ->
                    val item = dataList[n]
                    if (item is ThemePackItem) {
                        onItemClick(item)
                    }
                }
            }
        }
    }

    override fun onBindCustomHolder(holder: RecyclerView.ViewHolder, position: Int) {
        dataList[position].let { item ->
            if (item is ThemePackItem && holder is ThemePackViewHolder) {
                holder.bind(item)
            }
        }
    }

    fun showItemLoading() {
        val item = dataList.lastOrNull() as? LoadingViewItem ?: return
        // The footer is marked and rebound once, and later calls return early.
        if (item.hasShow) return
        item.hasShow = true
        notifyItemChanged(dataList.lastIndex)
    }

    open fun onItemClick(item: ThemePackItem) {}

    fun submitList(list: List<Item>) {
        // An empty list is ignored, so the old items and footer stay.
        if (list.isNotEmpty()) {
            dataList.clear()
            dataList.addAll(list)
            dataList.add(LoadingViewItem(false))
            notifyDataSetChanged()
        }
    }

    fun appendItems(list: List<Item>) {
        // Removing the last index relies on the footer always being last.
        dataList.takeIf { it.any(LoadingItemPredicate) }?.let {
            it.removeAt(it.lastIndex)
            notifyItemRangeRemoved(it.size, 1)
        }
        val start = dataList.size
        // With 10 items plus footer and 5 new items, the footer leaves index 10 and 6 rows are
        // inserted from 10; an empty page leaves no footer.
        if (list.isNotEmpty()) {
            dataList.addAll(list)
            dataList.add(LoadingViewItem(false))
            notifyItemRangeInserted(start, list.size + 1)
        }
    }
}
