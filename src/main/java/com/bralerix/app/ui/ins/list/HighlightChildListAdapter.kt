/*
 * setData swaps in a new list and redraws every row. Each row loads item.url through Glide and
 * shows a placeholder colour until the image arrives. A tap hands that row's item to the listener,
 * which is looked up at tap time, so it can be set after binding; with none set, taps do nothing.
 */
package com.bralerix.app.ui.ins.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.highlight.HighlightIconItem
import com.bumptech.glide.Glide
import com.synovik.inputmethod.databinding.ItemHighlightChildBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The icons of one highlight pack, in a row. */
class HighlightChildListAdapter : RecyclerView.Adapter<HighlightChildListAdapter.ViewHolder>() {

    private val items = ArrayList<HighlightIconItem>()
    private var onItemClick: ((HighlightIconItem) -> Unit)? = null

    fun setData(list: List<HighlightIconItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClick(listener: (HighlightIconItem) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemHighlightChildBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        Glide.with(holder.binding.ivIcon).load(item.url).placeholder(R.color.placeholder_color).into(holder.binding.ivIcon)
        // The item is captured at bind time, so a recycled row reports the item it was last bound
        // to.
        holder.binding.root.setOnClickListener { onItemClick?.invoke(item) }
    }

    class ViewHolder(val binding: ItemHighlightChildBinding) : RecyclerView.ViewHolder(binding.root)
}
