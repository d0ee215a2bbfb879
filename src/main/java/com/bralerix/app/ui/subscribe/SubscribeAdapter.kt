/*
 * Shows a mixed list of header, product and success rows and tracks which product is selected.
 * submitList copies the given items and redraws everything. Tapping a product row rewrites
 * isSelect on every ProductConfig so that only a matching sku stays true. selectProduct reads the
 * first selected product back for the activity's purchase.
 */
package com.bralerix.app.ui.subscribe

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.subscribe.ProductConfig
import com.bralerix.app.data.model.subscribe.SubscribeHeader
import com.bralerix.app.data.model.subscribe.SubscribeSuccessFul

class SubscribeAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_PRODUCT = 2
        private const val VIEW_TYPE_SUCCESSFUL = 3
    }

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * The adapter's own copy. Both submitList and selection changes redraw the whole list instead
     * of single rows.
     */
    private val items: ArrayList<Item> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<Item>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onSelectedChanged(selected: ProductConfig?) {
        // Every product is rewritten, so an earlier selection is cleared. Products sharing the
        // chosen sku would all end up selected.
        items.forEach { it ->
            if (it is ProductConfig) {
                it.isSelect = (it.sku == selected?.sku)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Null when no product is marked selected, in which case the activity's purchase does nothing.
     */
    val selectProduct get() = items.firstOrNull { (it as? ProductConfig)?.isSelect == true } as? ProductConfig

    override fun getItemCount() = items.size

    /**
     * Items of any other type get the default view type 0, which onCreateViewHolder sends to the
     * product holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is SubscribeHeader -> VIEW_TYPE_HEADER
            is ProductConfig -> VIEW_TYPE_PRODUCT
            is SubscribeSuccessFul -> VIEW_TYPE_SUCCESSFUL
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> SubscribeHeaderViewHolder.createViewHolder(layoutInflater, parent)
            VIEW_TYPE_SUCCESSFUL -> SubscribeSuccessViewHolder.inflate(layoutInflater, parent)
            else -> SubscribeViewHolder.inflate(layoutInflater, parent)
        }
    }

    /**
     * Only product holders are bound; header and success rows keep their inflated layout. A
     * product holder sitting on a non-product item binds null and passes null to onSelectedChanged
     * on tap.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SubscribeViewHolder -> {
                val product = items[position] as? ProductConfig
                holder.bind(product)
                // Reset on every bind so that the listener captures the product now at this
                // position.
                holder.itemView.setOnClickListener {
                    onSelectedChanged(product)
                }
            }
        }
    }
}
