/*
 * Shows ei2 hashtag entries as checkable rows in a RecyclerView and sends every click on a row or
 * its checkbox to one OnCheckClickListener. setHashTagList replaces the whole list. selectHashTag
 * and unselectHashTag find a single entry by the key from b() and redraw only that row. The
 * checkbox in each row is set from the item's c() when the row is bound.
 */
package com.bralerix.app.ui.ins.hashtag.edit.select

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.ei2
import com.bralerix.inputmethod.hashtag.model.HashTagItem
import com.synovik.inputmethod.databinding.ItemInsHashtagSelectBinding

class InsHashTagSelectAdapter(
    private val listener: OnCheckClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val hashTagList = arrayListOf<ei2>()

    var itemBgRes: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder.create(parent)
    }

    fun setHashTagList(list: List<ei2>) {
        hashTagList.clear()
        hashTagList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * This does not change the item; onCheckClick in the fragment calls e() on it before asking
     * for the redraw.
     */
    fun selectHashTag(item: ei2) {
        // Rows match by key rather than by instance, so a separate ei2 with the same key still
        // finds its row; with no match (index -1) nothing happens.
        val index = hashTagList.indexOfFirst { it.b().key == item.b().key }
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    fun unselectHashTag(item: HashTagItem) {
        val index = hashTagList.indexOfFirst { it.b().key == item.key }
        if (index >= 0) {
            // Here the adapter calls d(false) on its own list entry, because the argument is a
            // plain HashTagItem and not the ei2 held in the list.
            hashTagList.getOrNull(index)?.d(false)
            notifyItemChanged(index)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = hashTagList.getOrNull(position) ?: return
        (holder as? ItemViewHolder)?.bind(item, itemBgRes, listener)
    }

    override fun getItemCount() = hashTagList.size

    private class ItemViewHolder(private val binding: ItemInsHashtagSelectBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ei2, bgRes: Int?, listener: OnCheckClickListener) {
            binding.tvTag.text = item.b().title
            binding.cbxSelect.isChecked = item.c()
            binding.root.setOnClickListener { listener.onCheckClick(item) }
            binding.cbxSelect.setOnClickListener { listener.onCheckClick(item) }
            // If bgRes is null, no background is set here, so a recycled row keeps its previous
            // background.
            bgRes?.let { binding.root.setBackgroundResource(it) }
        }

        companion object {

            fun create(parent: ViewGroup): ItemViewHolder {
                val binding = ItemInsHashtagSelectBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return ItemViewHolder(binding)
            }
        }
    }


    interface OnCheckClickListener {

        fun onCheckClick(item: ei2)
    }
}
