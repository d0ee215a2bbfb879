/*
 * Feeds a RecyclerView with KaomojiListItem rows that KaomojiDiffCallback diffs. cx2 rows get a
 * plain loading holder and every other row gets an item holder, but only KaomojiViewItem rows are
 * bound. Each pack row's category string lets callers find where a category starts, read its title
 * and look up its first row. An action on a holder reaches the OnItemListener with the action
 * type, the item and the holder's adapter position at that moment.
 */
package com.bralerix.app.main.kaomoji.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.LockKt
import com.chartboost.heliumsdk.impl.cx2
import com.synovik.inputmethod.databinding.ItemKaomojiListBinding
import com.synovik.inputmethod.databinding.ItemKaomojiLoadingBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The packs of every loaded category in one list (categories follow each other), with a loading
 * row at the end while a page loads. A tap on a locked pack is action 1 (open), delete is action 2.
 */
class KaomojiListV2Adapter : ListAdapter<KaomojiListItem, RecyclerView.ViewHolder>(KaomojiDiffCallback()) {

    private var itemListener: OnItemListener? = null

    fun setOnItemListener(listener: OnItemListener?) {
        itemListener = listener
    }

    /**
     * Widened from protected to public so code outside the adapter can read a row.
     */
    public override fun getItem(position: Int): KaomojiListItem = super.getItem(position)

    /**
     * Null for positions out of range and for rows that are not packs, such as the loading row.
     */
    private fun categoryAt(position: Int): String? = (currentList.getOrNull(position) as? KaomojiViewItem)?.category

    /**
     * Every position gets the same icon; the position argument is not used.
     */
    @DrawableRes
    fun getCategoryIcon(position: Int): Int = R.drawable.ic_kaomoji_category

    /**
     * An empty string when the row has no category.
     */
    fun getCategoryTitle(position: Int): String = categoryAt(position) ?: ""

    /**
     * True when a row starts a run of one category: position 0, or a row whose previous row has
     * another category. Categories A, A, B give true, false, true. A row without a category always
     * gives false.
     */
    fun isCategoryFistItem(position: Int): Boolean {
        val category = categoryAt(position) ?: return false
        return position == 0 || categoryAt(position - 1) != category
    }

    /** The first pack of the category, or -1. */
    fun getFirstPositionByCategoryId(category: String): Int =
        currentList.indexOfFirst { it is KaomojiViewItem && it.category == category }

    /**
     * Rows that are neither cx2 nor packs also get the item layout, and onBindViewHolder leaves
     * them unbound.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position) is cx2) TYPE_LOADING else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_LOADING) {
            // The loading row has nothing to bind, so an anonymous holder is enough.
            object : RecyclerView.ViewHolder(ItemKaomojiLoadingBinding.inflate(inflater, parent, false).root) {}
        } else {
            KaomojiItemHolder(ItemKaomojiListBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows that are not packs, including the loading row, are skipped.
        val item = getItem(position) as? KaomojiViewItem ?: return
        (holder as? KaomojiItemHolder)?.bind(item, object : OnKaomojiActionListener {
            override fun onAction(type: Int, item: KaomojiViewItem) {
                itemListener?.onItemClick(type, item, holder.bindingAdapterPosition)
            }
        })
    }

    /**
     * Hands its views to BaseKaomojiViewHolder through these getters and overrides only the lock
     * mark.
     */
    private class KaomojiItemHolder(private val binding: ItemKaomojiListBinding) : BaseKaomojiViewHolder(binding.root) {
        override fun getRootView(): ViewGroup = binding.root
        override fun getViewTitle(): TextView = binding.tvTitle
        override fun getViewPreview(): TextView = binding.tvPreview
        override fun getViewIconTag(): ImageView = binding.ivIconTag
        override fun getViewDownload(): ImageView = binding.ivDownload
        override fun getViewDelete(): ImageView = binding.ivDelete

        /** The lock mark shows on packs that are neither free nor unlocked. */
        override fun setIconTag(item: KaomojiViewItem) {
            binding.ivIconTag.visibility = if (item.unlocked || LockKt.isFree(item.lock)) View.GONE else View.VISIBLE
        }
    }

    interface OnKaomojiActionListener {
        fun onAction(type: Int, item: KaomojiViewItem)
    }

    interface OnItemListener {
        fun onItemClick(type: Int, item: KaomojiViewItem, position: Int)
    }

    private companion object {
        /**
         * View type ids returned by getItemViewType.
         */
        const val TYPE_ITEM = 0
        const val TYPE_LOADING = 1
    }
}
