/*
 * Feeds an endlessly scrolling RecyclerView of button choices. getItemCount reports Int.MAX_VALUE,
 * and onBindViewHolder maps each adapter position back onto the stored items with a modulo.
 * Selection and download progress are kept as hasSelect and hasLoading flags on the DiyButtonItem
 * objects themselves. selectItem, showDownloadLoading and closeAllLoadingItem rewrite those flags
 * across the list and then redraw every row. Entries that are not DiyButtonItem are skipped by
 * every method and bind nothing.
 */
package com.quaberia.diy.theme.preview.optimize.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.theme.preview.optimize.vh.DiyPreviewButtonViewHolder
import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.button.model.DiyButtonItem

class DiyPreviewButtonAdapter(val context: Context) :
    RecyclerView.Adapter<DiyPreviewButtonViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val items: MutableList<Any> = ArrayList()
    var onItemClick: ((DiyButtonItem, Int) -> Unit)? = null

    fun closeAllLoadingItem() {
        items.forEach {
            if (it is DiyButtonItem) {
                if (it.hasLoading) {
                    it.hasSelect = false
                    it.hasLoading = false
                }
            }
        }

        if (items.isNotEmpty()) {
            notifyDataSetChanged()
        }
    }

    fun getSelectButtonItem(): DiyButtonItem? {
        items.forEach {
            if (it is DiyButtonItem) {
                if (it.hasSelect) {
                    return it
                }
            }
        }

        return null
    }

    /**
     * First clears every selection and loading flag, then selects each item whose key matches.
     * With is3D true (the default), that item's buttonInfo is replaced by info, even when info is
     * null.
     */
    fun selectItem(key: String, is3D: Boolean = true, info: ButtonInfo?) {
        items.forEach {
            if (it is DiyButtonItem) {
                if (it.hasSelect) {
                    it.hasSelect = false
                }

                if (it.key == key) {
                    it.hasSelect = true
                    if (is3D) it.buttonInfo = info
                }
                it.hasLoading = false
            }
        }

        if (items.isNotEmpty()) {
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<Any>) {
        // An empty list is ignored, so the previous items stay shown and the list never becomes
        // empty again once filled.
        if (list.isEmpty()) return
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun showDownloadLoading(btnItem: DiyButtonItem) {
        items.forEach {
            if (it is DiyButtonItem) {
                if (it.hasLoading) {
                    it.hasSelect = false
                    it.hasLoading = false
                }

                // Every item matching the key ends up unselected and loading, after any earlier
                // loading item was reset in the same pass.
                if (it.key == btnItem.key) {
                    it.hasSelect = false
                    it.hasLoading = true
                }
            }
        }

        if (items.isNotEmpty()) {
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: DiyPreviewButtonViewHolder, position: Int) {
        if (items.isEmpty()) return
        val realPos = getRealPos(position)
        val data = items[realPos]

        if (data is DiyButtonItem) {
            holder.bind(data)
            // The callback receives the raw adapter position, not realPos: with 4 items, position
            // 9 reports 9 while data is items[1].
            holder.itemView.setOnClickListener { onItemClick?.invoke(data, position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiyPreviewButtonViewHolder {
        return DiyPreviewButtonViewHolder.create(inflater, parent)
    }

    /**
     * Wraps positions, for example 10 % 4 = 2. The list must not be empty, which onBindViewHolder
     * checks before calling this.
     */
    private fun getRealPos(position: Int) = position % items.size

    // The list scrolls endlessly; positions wrap around the items.
    override fun getItemCount() = Int.MAX_VALUE
}
