/*
 * Shows a list in a RecyclerView where each KaomojiDetailItem gets a KaoQTItemViewHolder content
 * row and every other item gets a KaoMjiFakeViewHolder placeholder row. setList replaces the whole
 * backing list and redraws. getItemViewType picks the row kind by a type check, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder fills only content rows. itemStateListener is
 * read when a content holder is created, so it should be set before rows are first built; holders
 * made earlier keep the value they were given.
 */
package com.bralerix.app.detail.kaomoji.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.KaomojiDetailItem
import com.chartboost.heliumsdk.impl.u14
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.detail.kaomoji.adapter.vh.KaoMjiFakeViewHolder
import com.bralerix.app.detail.kaomoji.adapter.vh.KaoQTItemViewHolder

class KaoMjiQTPreviewAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * The adapter owns this list: setList copies the elements in, so later changes to the caller's
     * list don't show until setList runs again.
     */
    private val items = mutableListOf<Item>()
    var itemStateListener: u14? = null

    companion object {
        const val VIEW_TYPE_FAKE_VIEW = 1
        /**
         * onCreateViewHolder only checks for VIEW_TYPE_FAKE_VIEW, so this value and any other
         * unknown type both produce a content holder.
         */
        private const val VIEW_TYPE_NORMAL = 0
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<Item>) {
        items.clear()
        items.addAll(list)
        // Every row is redrawn with no diffing, even when only one item changed.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull returns null for an out-of-range position, and null is not a
        // KaomojiDetailItem, so such a position maps to the fake row type instead of throwing.
        val item = items.getOrNull(position)
        return if (item is KaomojiDetailItem) VIEW_TYPE_NORMAL else VIEW_TYPE_FAKE_VIEW
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_FAKE_VIEW) {
            KaoMjiFakeViewHolder.create(inflater, parent)
        } else {
            KaoQTItemViewHolder.create(inflater, parent, itemStateListener)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is KaoQTItemViewHolder -> {
                // Only KaomojiDetailItem items get this holder; a non-KaomojiDetailItem item would bind as null and show empty text.
                holder.bind(items[position] as? KaomojiDetailItem, position)
            }

            else -> {}
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
