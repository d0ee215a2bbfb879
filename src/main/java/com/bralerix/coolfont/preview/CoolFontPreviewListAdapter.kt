/*
 * Feeds a RecyclerView a mixed list, showing each le0 item as an action row and every other item
 * as a text preview row. getItemViewType picks the row type from the item's class,
 * onCreateViewHolder builds the matching holder with the current listener, and onBindViewHolder
 * casts the item back for that holder. setPreviews replaces the whole list, and
 * onCoolFontStatusChanged passes a new status to every le0 item; each ends with a full redraw.
 */
package com.bralerix.coolfont.preview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.b24
import com.chartboost.heliumsdk.impl.le0
import com.chartboost.heliumsdk.impl.me0
import com.chartboost.heliumsdk.impl.re0
import com.bralerix.app.data.model.common.Item

@SuppressLint("NotifyDataSetChanged")
class CoolFontPreviewListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val items = mutableListOf<Item>()
    /**
     * This is read only when a holder is created, so it should be set before the list is filled;
     * holders already built keep the listener they were given.
     */
    var onItemClickListener: b24? = null
    companion object {
        const val VIEW_TYPE_LETTER = 1
        const val VIEW_TYPE_ACTION = 2
    }
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            item is le0 -> VIEW_TYPE_ACTION
            else -> VIEW_TYPE_LETTER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == VIEW_TYPE_ACTION -> CoolFontActionViewHolder.create(inflater, parent, onItemClickListener)
            else -> CoolFontPreviewViewHolder.create(inflater, parent, onItemClickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull and the safe casts mean a mismatched item binds as null instead of throwing,
        // so a preview row then shows empty text.
        val item = items.getOrNull(position)
        when(holder) {
            is CoolFontPreviewViewHolder -> holder.bind(item as? me0)
            is CoolFontActionViewHolder -> holder.bind(item as? le0)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setPreviews(previews: List<Item>) {
        this.items.clear()
        this.items.addAll(previews)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun onCoolFontStatusChanged(newStatus: re0) {
        for (item in items) {
            if (item is le0) {
                item.c(newStatus)
            }
        }
        notifyDataSetChanged()
    }
}
