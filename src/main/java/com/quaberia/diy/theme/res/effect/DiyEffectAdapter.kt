/*
 * Keeps its own copy of the effect list and flips the items' selection and loading flags as the
 * effect tab reports clicks and download results. setList replaces everything. showDownloadLoading
 * moves the spinner to one item, and selectItem or closeAllLoadingItem ends it. Rows are bound by
 * EffectViewHolder, which draws the type 0 "no effect" cell from a bundled drawable and the others
 * from their previewUrl.
 */
package com.quaberia.diy.theme.res.effect

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.synovik.inputmethod.databinding.ItemDiyImageViewHolderBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The effect tab's grid: "no effect" first, then the server's effects. */
class DiyEffectAdapter(val context: Context) : RecyclerView.Adapter<DiyEffectAdapter.EffectViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * setList copies the given items into this list, so later changes to the caller's list do not
     * reach it; the items themselves are shared.
     */
    private val items = mutableListOf<ButtonEffectItem>()
    private var onItemClick: ((ButtonEffectItem) -> Unit)? = null

    /**
     * A read-only view of the live backing list, so it reflects later setList calls.
     */
    val list: List<ButtonEffectItem> get() = items

    fun setOnItemClick(listener: (ButtonEffectItem) -> Unit) {
        onItemClick = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<ButtonEffectItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectItem(key: String) {
        items.forEach {
            it.hasSelect = it.key == key
            it.hasLoading = false
        }
        notifyDataSetChanged()
    }

    /**
     * The first selected item, or null when none is selected.
     */
    fun getSelectButtonItem(): ButtonEffectItem? = items.firstOrNull { it.hasSelect }

    /**
     * Only the clicked item and any item still loading are changed, so the item currently selected
     * stays marked. Example: A selected, B loading, C clicked gives A selected, B idle, C loading.
     */
    fun showDownloadLoading(item: ButtonEffectItem) {
        items.forEachIndexed { index, it ->
            if (it.hasLoading || it.key == item.key) {
                it.hasSelect = false
                it.hasLoading = it.key == item.key
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Only rows that were loading are redrawn.
     */
    fun closeAllLoadingItem() {
        items.forEachIndexed { index, it ->
            if (it.hasLoading) {
                it.hasLoading = false
                notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EffectViewHolder(ItemDiyImageViewHolderBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The click sends the item bound at this position, read again on each bind.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }

    override fun getItemCount() = items.size

    class EffectViewHolder(val binding: ItemDiyImageViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ButtonEffectItem) {
            // Type 0 is "no effect". Its pending Glide load is cleared first so a recycled row
            // cannot show an old preview.
            if (item.type == 0) {
                Glide.with(binding.root.context).clear(binding.ivContent)
                binding.ivContent.setImageResource(R.drawable.ic_diy_button_effect_block)
            } else {
                Glide.with(binding.root.context).load(item.previewUrl).placeholder(R.color.diy_item_res_place_holder)
                    .error(R.color.diy_item_res_place_holder).into(binding.ivContent)
            }
            binding.bgSelected.visibility = if (item.isSelected) View.VISIBLE else View.GONE
            binding.ivSelected.visibility = if (item.isSelected) View.VISIBLE else View.GONE
            binding.bgLoading.visibility = if (item.isLoading) View.VISIBLE else View.GONE
            binding.loadingBar.visibility = if (item.isLoading) View.VISIBLE else View.GONE
        }
    }
}
