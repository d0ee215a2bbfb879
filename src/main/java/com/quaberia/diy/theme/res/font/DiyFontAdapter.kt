/*
 * Shows the font list in DiyPreviewFontViewHolder rows and keeps a single selection across it.
 */
package com.quaberia.diy.theme.res.font

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.theme.preview.optimize.vh.DiyPreviewFontViewHolder
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem

class DiyFontAdapter(context: Context) : RecyclerView.Adapter<DiyPreviewFontViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * Filled only by setList, which copies the given items in; list reads it live.
     */
    private val items: MutableList<DiyFontInfoItem> = mutableListOf()
    var onItemClick: ((DiyFontInfoItem) -> Unit)? = null

    val list: List<DiyFontInfoItem>
        get() = items

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<DiyFontInfoItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectItem(item: DiyFontInfoItem) {
        // Selection is matched with == on info, which for an object goes through its equals, so
        // every item whose info is equal becomes selected; the loading flags are left unchanged.
        items.forEach { it.isSelect = it.info == item.info }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DiyPreviewFontViewHolder.create(inflater, parent)

    override fun onBindViewHolder(holder: DiyPreviewFontViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }

    override fun getItemCount() = items.size
}
