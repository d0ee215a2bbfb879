/*
 * Shows the picked hashtags as a RecyclerView list, one row per item with its title and a delete
 * icon. The owner pushes the whole list through setEditItems, and each delete tap goes back
 * through OnItemDeleteListener. The adapter never removes rows itself, so the list changes only
 * when the owner pushes a new one.
 */
package com.bralerix.app.ui.ins.hashtag.edit

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemInsHashtagEditBinding

class InsHashTagEditListAdapter(val listener: OnItemDeleteListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Private copy filled only by setEditItems, so later changes to the caller's list show only
     * after it is passed in again.
     */
    private val editList = mutableListOf<InsHashTagCustomItem>()

    fun interface OnItemDeleteListener {
        fun onItemDeleteClick(item: InsHashTagCustomItem?)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return EditItemViewHolder.create(parent)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // A position past the end of the list binds nothing instead of throwing.
        val item = editList.getOrNull(position) ?: return
        (holder as? EditItemViewHolder)?.bind(item, listener)
    }

    override fun getItemCount(): Int {
        return editList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setEditItems(list: List<InsHashTagCustomItem>) {
        editList.clear()
        editList.addAll(list)
        // Every call redraws all rows, because no per-row change is worked out.
        notifyDataSetChanged()
    }

    private class EditItemViewHolder(private val binding: ItemInsHashtagEditBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: InsHashTagCustomItem,
            listener: OnItemDeleteListener
        ) {
            binding.tvTag.text = item.item.title
            // The click handler is set again on each bind, so a recycled row reports the item it
            // shows now rather than an earlier one.
            binding.ivDelete.setOnClickListener { view ->
                onDeleteClicked(listener, item, view)
            }
        }

        private fun onDeleteClicked(
            listener: OnItemDeleteListener,
            item: InsHashTagCustomItem?,
            view: View
        ) {
            listener.onItemDeleteClick(item)
        }

        companion object {
            fun create(parent: ViewGroup): EditItemViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val itemInsHashtagEditBinding =
                    ItemInsHashtagEditBinding.inflate(layoutInflater, parent, false)
                return EditItemViewHolder(itemInsHashtagEditBinding)
            }
        }
    }
}
