/*
 * Supplies a RecyclerView adapter base that shows a fixed run of placeholder rows until dataList
 * has content, then the real rows. Placeholder rows get a NothingHolder painted with the
 * placeholder drawable, LoadingViewItem rows get a FontLoadingViewHolder bound from hasShow, and
 * every other row goes to the subclass's create and bind hooks. Subclasses fill dataList through
 * setData or their own methods and must notify the adapter after each change.
 */
package com.bralerix.recommend.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.common.FontLoadingViewHolder
import com.bralerix.app.data.model.common.LoadingViewItem

abstract class BaseNothingAdapter<T>(
        @LayoutRes val nothingRes: Int,
        private val nothingCount: Int = 6,
        val placeholder: GradientDrawable? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val dataList: MutableList<T> = arrayListOf()

    override fun getItemCount(): Int {
        // With no data the count is nothingCount, six by default, so an empty list still lays out
        // six placeholder rows.
        return if (dataList.isEmpty()) nothingCount else dataList.size
    }

    // View types: 0 = empty placeholder, 2 = loading footer, anything else comes from the subclass
    override fun getItemViewType(position: Int): Int {
        return if (dataList.isEmpty()) {
            0
        } else if (dataList.getOrNull(position) is LoadingViewItem) {
            2
        } else {
            // Custom types must avoid 0 and 2, or their rows would be built as placeholder or
            // loading holders.
            getCustomItemType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> NothingHolder(LayoutInflater.from(parent.context).inflate(nothingRes, parent, false))
            2 -> FontLoadingViewHolder.create(parent)
            else -> onCreateCustomHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NothingHolder) {
            holder.itemView.background = placeholder
        } else {
            val item = dataList.getOrNull(position)
            if (item is LoadingViewItem) {
                // A loading item bound to a holder of another type is skipped instead of failing a
                // cast.
                val vh = holder as? FontLoadingViewHolder ?: return
                vh.bind(item.hasShow)
            } else {
                onBindCustomHolder(holder, position)
            }
        }
    }

    fun setData(list: List<T>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    open fun getCustomItemType(position: Int): Int {
        return 1
    }

    abstract fun onCreateCustomHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindCustomHolder(holder: RecyclerView.ViewHolder, position: Int)
}
