/*
 * Backs a RecyclerView of button styles and keeps each item's selection and download-loading flags
 * in step with its row. setList replaces the whole list, and the flag methods change the stored
 * items in place. Afterwards they refresh either every row or only the rows they touched. A tap on
 * a row is passed on through onItemClick along with that row's item.
 */
package com.quaberia.diy.theme.res.button

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.button.vh.DiyButtonViewHolder

class DiyButtonAdapter(val context: Context) : RecyclerView.Adapter<DiyButtonViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * The list getter returns this same list, so callers see the objects that the flag methods
     * change.
     */
    private val items: MutableList<DiyButtonItem> = mutableListOf()
    var onItemClick: ((DiyButtonItem) -> Unit)? = null

    val list: List<DiyButtonItem>
        get() = items


    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<DiyButtonItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Clears hasSelect and hasLoading everywhere and then selects every item whose key matches, so
     * duplicate keys all end up selected and an unknown key selects nothing. When updateButtonInfo
     * is false, info is ignored.
     */
    fun selectItem(key: String, updateButtonInfo: Boolean = true, info: ButtonInfo?) {
        val unSelectIndexList: MutableList<Int> = mutableListOf()
        val selectIndexList: MutableList<Int> = mutableListOf()
        items.forEachIndexed { index, diyButtonItem ->
            if (diyButtonItem.hasSelect) {
                unSelectIndexList.add(index)
                diyButtonItem.hasSelect = false
            }
            if (diyButtonItem.key == key) {
                selectIndexList.add(index)
                diyButtonItem.hasSelect = true
                if(updateButtonInfo){
                    diyButtonItem.buttonInfo=info
                }
            }
            diyButtonItem.hasLoading = false
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the first selected item in list order, or null when none is selected.
     */
    val selectButtonItem: DiyButtonItem?
        get() {
            for (buttonItem in items) {
                if (buttonItem.hasSelect) {
                    return buttonItem
                }
            }
            return null
        }

    /**
     * Each loading item is also deselected, and only those rows are rebound.
     */
    fun closeAllLoadingItem() {
        val selectIndexList: MutableList<Int> = mutableListOf()
        items.forEachIndexed { index, diyButtonItem ->
            if (diyButtonItem.hasLoading) {
                selectIndexList.add(index)
                diyButtonItem.hasSelect = false
                diyButtonItem.hasLoading = false
            }
        }
        selectIndexList.forEach {
            if (it >= 0) {
                notifyItemChanged(it)
            }
        }
    }

    /**
     * Moves the loading mark to the items whose key matches btnItem, leaving them unselected, and
     * deselects any item that was loading before. An item that was selected but not loading keeps
     * its selection.
     */
    fun showDownloadLoading(btnItem: DiyButtonItem) {
        val unSelectIndexList: MutableList<Int> = mutableListOf()
        val selectIndexList: MutableList<Int> = mutableListOf()
        items.forEachIndexed { index, diyButtonItem ->
            if (diyButtonItem.hasLoading) {
                unSelectIndexList.add(index)
                diyButtonItem.hasSelect = false
                diyButtonItem.hasLoading = false
            }
            if (diyButtonItem.key == btnItem.key) {
                selectIndexList.add(index)
                diyButtonItem.hasSelect = false
                diyButtonItem.hasLoading = true
            }
        }
        unSelectIndexList.forEach {
            if (it >= 0) {
                notifyItemChanged(it)
            }
        }
        selectIndexList.forEach {
            if (it >= 0) {
                notifyItemChanged(it)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiyButtonViewHolder {
        return DiyButtonViewHolder.create(inflater, parent)
    }

    override fun onBindViewHolder(holder: DiyButtonViewHolder, position: Int) {
        val item = this.items[position]
        holder.bind(item)
        // A new listener is set on every bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener {
            this.onItemClick?.invoke(item)
        }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }
}
