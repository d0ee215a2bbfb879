/*
 * Holds its own copy of the icon rows, filled by setData and then changed a row at a time through
 * selectItem or onItemChanged; both call d on the row and redraw only that position. selectItem
 * finds the row by index, onItemChanged by matching f(), which is also the image Glide loads. On
 * each bind the check mark follows c() and the lock shows when e() is false. Taps reach whatever
 * listener is set at tap time, so setOnItemClick may be called after rows are bound.
 */
package com.bralerix.app.ui.ins.details.options

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.j72
import com.synovik.inputmethod.databinding.ItemHighlightOptionBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** A grid of a pack's icons; a picked icon shows its check mark, a locked one its lock. */
class HighlightOptionListAdapter(context: Context) :
    RecyclerView.Adapter<HighlightOptionListAdapter.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Copying into this list keeps later changes to the caller's list from reaching the adapter;
     * the row objects themselves are shared.
     */
    private val items = ArrayList<j72>()
    private var onItemClick: ((j72) -> Unit)? = null

    fun setOnItemClick(listener: (j72) -> Unit) {
        onItemClick = listener
    }

    fun setData(list: List<j72>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position returns null without redrawing anything.
     */
    fun selectItem(position: Int): j72? {
        val item = items.getOrNull(position) ?: return null
        item.d(true)
        notifyItemChanged(position)
        return item
    }

    /**
     * Null when the list is empty or every row's c() is true.
     */
    fun findNextSelectItem(): j72? = items.firstOrNull { !it.c() }

    fun onItemChanged(url: String, selected: Boolean) {
        // With duplicate f() values only the first matching row changes; a url with no match is
        // ignored.
        val index = items.indexOfFirst { it.f() == url }
        if (index < 0) return
        items[index].d(selected)
        notifyItemChanged(index)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemHighlightOptionBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        Glide.with(binding.ivIcon).load(item.f()).placeholder(R.color.placeholder_color).into(binding.ivIcon)
        binding.ivSelected.isVisible = item.c()
        binding.ivLock.isVisible = !item.e()
        binding.root.setOnClickListener { onItemClick?.invoke(item) }
    }

    class ViewHolder(val binding: ItemHighlightOptionBinding) : RecyclerView.ViewHolder(binding.root)
}
