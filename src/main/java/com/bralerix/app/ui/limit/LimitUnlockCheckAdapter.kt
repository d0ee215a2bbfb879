/*
 * Shows one check item per Boolean in a row, marking an item's root view as selected when its
 * value is true. The list is owned here and replaced whole by setData, so callers never hold a
 * live reference to it; each row view comes from the item binding and is only bound when the
 * holder is a TemUnlockCheckViewHolder.
 */
package com.bralerix.app.ui.limit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemTemUnlockCheckBinding

class LimitUnlockCheckAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<Boolean>()

    /**
     * Copies the given list rather than keeping it, then redraws every row, so an empty list
     * clears the row entirely.
     */
    fun setData(list: List<Boolean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TemUnlockCheckViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TemUnlockCheckViewHolder) {
            // Selection is the only state a row shows; its drawable decides how selected and
            // unselected look.
            holder.binding.root.isSelected = items[position]
        }
    }

    class TemUnlockCheckViewHolder(val binding: ItemTemUnlockCheckBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): TemUnlockCheckViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemTemUnlockCheckBinding.inflate(inflater, parent, false)
                return TemUnlockCheckViewHolder(binding)
            }
        }
    }

}
