/*
 * Adapter for a mixed list of section titles, action entries, loading rows and background images.
 * setList replaces the whole list. Selection and loading state live on the DiyBackgroundItem
 * objects themselves and are changed in place, then only the affected rows or the whole list are
 * redrawn. The view type chosen in getItemViewType picks the holder in onCreateViewHolder, and
 * onBindViewHolder casts each item to the matching model. A tap on any row passes its item to
 * onItemClick.
 */
package com.quaberia.diy.theme.res.bg

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.theme.res.bg.model.BackgroundActionItem
import com.quaberia.diy.theme.res.bg.model.BackgroundTitle
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.quaberia.diy.theme.res.bg.vh.BgActionViewHolder
import com.quaberia.diy.theme.res.bg.vh.BgTitleViewHolder
import com.quaberia.diy.theme.res.bg.vh.BgViewHolder
import com.bralerix.app.common.FontLoadingViewHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingItem

class BackgroundAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * The only backing store, so adapter positions index it directly.
     */
    private val items = mutableListOf<Item>()

    var onItemClick: ((Item) -> Unit)? = null

    /**
     * Clears both the select and loading flags on every selected background and redraws only those
     * rows.
     */
    fun deselectAll() {
        val shouldUpdate = mutableListOf<Int>()
        items.forEachIndexed { index, any ->
            if (any is DiyBackgroundItem && any.hasSelect) {
                shouldUpdate += index
                any.hasSelect = false
                any.hasLoading = false
            }
        }
        shouldUpdate.forEach {
            if (it >= 0) {
                notifyItemChanged(it)
            }
        }
    }

    /**
     * A new filtered list holding only background entries, in adapter order.
     */
    val backgroundList: List<Any> get() {
        return items.filter {
            it is DiyBackgroundItem
        }
    }

    /**
     * Any item that is not a title, action or loading entry falls through to the image type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is BackgroundTitle -> {
                VIEW_TYPE_TITLE
            }
            is BackgroundActionItem -> {
                VIEW_TYPE_ACTION
            }
            is LoadingItem -> {
                VIEW_TYPE_LOADING
            }
            else -> {
                VIEW_TYPE_IMAGE
            }
        }
    }

    /**
     * Returns the first selected background in list order, or null when none is selected.
     */
    fun getSelectBackgroundItem(): DiyBackgroundItem? {
        items.forEach { item ->
            if (item is DiyBackgroundItem && item.hasSelect) {
                return item
            }
        }
        return null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is BgTitleViewHolder -> {
                // The safe casts pass null to bind when an item does not match its holder's model.
                holder.bind(item as? BackgroundTitle)
            }
            is BgActionViewHolder -> {
                holder.bind(item as? BackgroundActionItem)
            }
            is BgViewHolder -> {
                holder.bind(item as? DiyBackgroundItem)
            }
            else -> {

            }
        }
        // The listener is set again on every bind, so it captures the item now at this position.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_TITLE -> {
                BgTitleViewHolder.create(inflater, parent)
            }
            VIEW_TYPE_ACTION -> {
                BgActionViewHolder.create(inflater, parent)
            }
            VIEW_TYPE_LOADING -> {
                FontLoadingViewHolder.create(parent)
            }
            else -> {
                BgViewHolder.create(inflater, parent)
            }
        }
    }

    /**
     * Items match by resourceURL, so every background with that URL becomes selected and gets the
     * local path, and all the others lose selection. The loading flag goes to every background
     * item, not only the match, and the whole list is then redrawn.
     */
    fun selectItem(imageLocalPath: String, url: String, loading: Boolean) {
        val shouldUpdate = mutableListOf<Int>()
        val shouldUpdate2 = mutableListOf<Int>()
        items.forEachIndexed { index, any ->
            if (any is DiyBackgroundItem) {
                if (any.hasSelect) {
                    shouldUpdate += index
                    any.hasSelect = false
                }
                if (any.diyContent.resourceURL == url) {
                    any.hasSelect = true
                    any.imageLocalUri = imageLocalPath
                    shouldUpdate2 += index
                }
                any.hasLoading = loading
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Any background that was loading loses both flags, and the item with the same key starts
     * loading unselected. For example, if row 3 was loading and bgItem's key is at row 5, rows 3
     * and 5 are redrawn.
     */
    fun showDownloadLoading(bgItem: DiyBackgroundItem) {
        val shouldUpdate = mutableListOf<Int>()
        val shouldUpdate2 = mutableListOf<Int>()
        items.forEachIndexed { index, any ->
            if (any is DiyBackgroundItem) {
                if (any.hasLoading) {
                    shouldUpdate += index
                    any.hasSelect = false
                    any.hasLoading = false
                }
                // If the matching item was already loading, it is in both lists and is notified
                // twice, ending up loading.
                if (any.key == bgItem.key) {
                    shouldUpdate2 += index
                    any.hasSelect = false
                    any.hasLoading = true
                }
            }
        }
        shouldUpdate.forEach {
            if (it >= 0) {
                notifyItemChanged(it)
            }
        }
        shouldUpdate2.forEach { item ->
            if (item >= 0) {
                notifyItemChanged(item)
            }
        }
    }

    /**
     * The contents are copied into the internal list, so later structural changes to the caller's
     * list do not show here.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<Item>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    companion object {
        /**
         * These values tie getItemViewType to onCreateViewHolder, so both must use the same set.
         */
        const val VIEW_TYPE_TITLE = 0
        const val VIEW_TYPE_ACTION = 1
        const val VIEW_TYPE_IMAGE = 2
        const val VIEW_TYPE_LOADING = 3
    }
}
