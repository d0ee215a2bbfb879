/*
 * Presents grouped text art as a two-level expandable list built on the advrecyclerview library.
 * textArtGroups holds pairs of group id and child items, and updateTextArtList replaces them
 * wholesale, refreshes and expands every group. This adapter is never set on the RecyclerView
 * directly: attachRecyclerView installs the wrapper from RecyclerViewExpandableItemManager, which
 * maps flat positions to group and child positions before calling back here. Child layouts are
 * chosen by position, and headers use KeyboardGroupViewHolder spanning the full grid width.
 * release must be called when the view goes away.
 */
package com.bralerix.app.main.mine.textart

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.quaberia.diy.textart.model.create.TextArtFeedItem
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.main.mine.download.keyboard.vh.KeyboardGroupViewHolder
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

@SuppressLint("NotifyDataSetChanged")
class MineTextArtListAdapter(savedState: Bundle?) :
    AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Group ids serve both as stable group ids and as the base of child ids. groupName maps
         * any id other than GROUP_CUSTOM to "Downloaded".
         */
        const val GROUP_CUSTOM = 1L
        const val GROUP_DOWNLOADED = 2L

        const val VIEW_TYPE_CUSTOM_ENTRY = 1
        const val VIEW_TYPE_CUSTOM_ITEM = 2
        const val VIEW_TYPE_ONLINE_ITEM = 3

        fun groupName(groupId: Long): String {
            return if (groupId == GROUP_CUSTOM) "Custom" else "Downloaded"
        }
    }

    init {
        setHasStableIds(true)
    }

    private val textArtGroups = mutableListOf<Pair<Long, MutableList<Item>>>()
    /**
     * savedState, which may be null, is handed to the manager so it can restore which groups were
     * expanded.
     */
    private val recyclerViewExpandableItemManager = RecyclerViewExpandableItemManager(savedState)
    private val wrapperAdapter: RecyclerView.Adapter<*> =
        recyclerViewExpandableItemManager.createWrappedAdapter(this)

    var onItemClickListener: OnItemClickListener? = null

    fun attachRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = wrapperAdapter
        recyclerViewExpandableItemManager.attachRecyclerView(recyclerView)
    }

    override fun onCheckCanExpandOrCollapseGroup(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        x: Int,
        y: Int,
        expand: Boolean
    ): Boolean {
        // Only header holders of this type toggle expansion when tapped.
        return holder is KeyboardGroupViewHolder
    }

    override fun onBindChildViewHolder(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int,
        viewType: Int
    ) {
        // getOrNull makes an out-of-range position bind nothing. The entry row is also bound
        // inside this let, so the first group's list needs an item at index 0 for the entry to
        // receive its listener. A non-TextArtFeedItem in a custom slot is left unbound.
        val item = textArtGroups.getOrNull(groupPosition)?.second?.getOrNull(childPosition)
        item?.let {
            when (holder) {
                is MineTextArtDiyItemViewHolder -> (it as? TextArtFeedItem)
                    ?.let { diyItem -> holder.bind(diyItem, onItemClickListener) }

                is MineTextArtOnlineItemViewHolder -> holder.bind(it, onItemClickListener)
                is MineTextArtDiyEntryViewHolder -> holder.bind(onItemClickListener)
            }
        }
    }

    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, viewType: Int) {
        val groupId = getGroupId(groupPosition)
        if (holder is KeyboardGroupViewHolder) {
            holder.bindTextArt(groupId, groupPosition, recyclerViewExpandableItemManager)
            // Full span stretches the header across both staggered columns instead of filling one
            // cell.
            val staggeredLayoutParams = holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams
            staggeredLayoutParams?.isFullSpan = true
        }
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CUSTOM_ENTRY -> MineTextArtDiyEntryViewHolder.create(parent)
            VIEW_TYPE_CUSTOM_ITEM -> MineTextArtDiyItemViewHolder.create(parent)
            else -> MineTextArtOnlineItemViewHolder.create(parent)
        }
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return KeyboardGroupViewHolder.createViewHolder(inflater, parent)
    }

    fun release() {
        recyclerViewExpandableItemManager.release()
        WrapperAdapterUtils.releaseAll(wrapperAdapter)
    }

    /**
     * Each child list is copied into a new mutable list, so later changes to the caller's lists
     * don't reach the adapter. expandAll runs after the refresh, which leaves every group open
     * after each update.
     */
    fun updateTextArtList(updateList: List<Pair<Long, List<Item>>>) {
        textArtGroups.clear()
        updateList.forEach { (groupId, textArtList) ->
            val childList = mutableListOf<Item>()
            childList.addAll(textArtList)
            textArtGroups.add(groupId to childList)
        }
        notifyDataSetChanged()
        recyclerViewExpandableItemManager.expandAll()
    }

    override fun getChildCount(groupPosition: Int): Int {
        return textArtGroups[groupPosition].second.size
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Packs group and child into one id: group 2, child 5 gives 2 * 1024 + 5 = 2053. Ids stay
        // distinct only while a group has fewer than 1024 children, and they follow position
        // rather than the item.
        return getGroupId(groupPosition) * 1024 + childPosition
    }

    override fun getChildItemViewType(groupPosition: Int, childPosition: Int): Int {
        // The choice follows group position, not id. Whatever group comes first gets the entry
        // layout at child 0 and custom layouts after it: (0,0) is the entry, (0,3) a custom item,
        // and (1,0) an online item.
        if (groupPosition == 0) {
            return if (childPosition == 0)
                VIEW_TYPE_CUSTOM_ENTRY
            else
                VIEW_TYPE_CUSTOM_ITEM
        }
        return VIEW_TYPE_ONLINE_ITEM
    }

    /**
     * Converts a flat adapter position into the manager's packed group-and-child position.
     */
    fun getExpandablePosition(position: Int): Long {
        return recyclerViewExpandableItemManager.getExpandablePosition(position)
    }

    override fun getGroupCount(): Int {
        return textArtGroups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return textArtGroups[groupPosition].first
    }

    override fun getGroupItemViewType(groupPosition: Int): Int {
        // The layout resource id serves as the single header view type.
        return R.layout.item_download_keyboard_group
    }

    interface OnItemClickListener {
        fun onItemViewClick(item: Item)
        fun onItemAddCustomizeClick()
        fun onItemCopyClick(item: Item)
        fun onItemDeleteClick(item: Item)
    }
}
