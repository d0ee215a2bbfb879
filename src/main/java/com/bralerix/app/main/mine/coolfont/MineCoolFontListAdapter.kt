/*
 * Feeds an expandable RecyclerView with cool-font entries split into groups keyed by a Long id,
 * each group holding its own mutable list of kk3 items. The adapter wraps itself through
 * RecyclerViewExpandableItemManager, so callers must call attachRecyclerView to install the
 * wrapped adapter, and release when done. updateKeyboardList is the only method that changes the
 * groups: it inserts a missing group in a fixed order, replaces or drops its items, then refreshes
 * and expands every group. A shared view/edit status is passed to each child on bind and switched
 * by toEditStatus and toViewStatus, each forcing a full rebind.
 */
package com.bralerix.app.main.mine.coolfont

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chartboost.heliumsdk.impl.kk3
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import com.chartboost.heliumsdk.impl.y14
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.bralerix.app.main.mine.download.keyboard.vh.KeyboardGroupViewHolder

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

@SuppressLint("NotifyDataSetChanged")
class MineCoolFontListAdapter(context: Context, savedInstanceState: Bundle?) :
    AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * Ordered group list: an entry's index is its group position, and its first value is returned
     * as the stable group id.
     */
    private val coolFontGroups: MutableList<Pair<Long, MutableList<kk3>>> = mutableListOf()
    /**
     * Read by every child bind, so a change only shows after notifyDataSetChanged.
     */
    private var keyboardOptionStatus = OPTION_STATUS_VIEW

    // Stable ids must be set before the wrapped adapter is created.
    init {
        setHasStableIds(true)
    }

    private val recyclerViewExpandableItemManager: RecyclerViewExpandableItemManager = RecyclerViewExpandableItemManager(savedInstanceState)
    /**
     * The RecyclerView is given this wrapper, never this adapter directly.
     */
    private val wrapperAdapter: RecyclerView.Adapter<*> = recyclerViewExpandableItemManager.createWrappedAdapter(this)
    var onItemClickListener: y14? = null

    /**
     * Group ids 1 and 2 drive the custom-before-downloaded order in updateKeyboardList; the status
     * constants are also compared in MineCoolFontViewHolder.
     */
    companion object GroupTitles {
        private const val TAG = "MineCoolFontListAdapter"
        const val GROUP_CUSTOM = 1L
        const val GROUP_DOWNLOADED = 2L

        const val OPTION_STATUS_EDIT = 2
        const val OPTION_STATUS_VIEW = 1

        fun titleFor(groupId: Long): String {
            // Any id other than 1, including unknown ids, maps to "Downloaded".
            return if (groupId == 1L) "Custom" else "Downloaded"
        }
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        // The wrapped adapter is set on the view before the manager attaches to it.
        recyclerView.adapter = wrapperAdapter
        recyclerViewExpandableItemManager.attachRecyclerView(recyclerView)
    }

    override fun getGroupCount(): Int {
        return coolFontGroups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return coolFontGroups[groupPosition].first
    }

    // Child ids combine the group id with the child position.
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // For example, group 2 child 3 gives 2 * 1024 + 3 = 2051, and group 1 child 3 gives 1027.
        return getGroupId(groupPosition) * 1024 + childPosition
    }

    override fun getChildCount(groupPosition: Int): Int {
        val list = coolFontGroups[groupPosition].second
        return list.size
    }

    override fun getChildItemViewType(groupPosition: Int, childPosition: Int): Int {
        return R.layout.item_download_font_list
    }

    override fun getGroupItemViewType(groupPosition: Int): Int {
        return R.layout.item_download_keyboard_group
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return KeyboardGroupViewHolder.createViewHolder(inflater, parent)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MineCoolFontViewHolder.create(inflater, parent, onItemClickListener)
    }

    override fun onCheckCanExpandOrCollapseGroup(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        x: Int,
        y: Int,
        expand: Boolean,
    ): Boolean {
        // Only group rows built by onCreateGroupViewHolder can toggle expansion; any other holder
        // is refused.
        return holder is KeyboardGroupViewHolder
    }

    override fun onBindChildViewHolder(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int,
        viewType: Int,
    ) {
        val groupId = getGroupId(groupPosition)
        // Looks the group up again by id; if none matches, list is null and the view holder binds
        // nothing.
        val list = coolFontGroups.firstOrNull { it.first == groupId }?.second
        if (holder is MineCoolFontViewHolder) {
            holder.bind(childPosition, list, keyboardOptionStatus)
        }
    }

    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, viewType: Int) {
        val groupId = getGroupId(groupPosition)
        if (holder is KeyboardGroupViewHolder) {
            holder.bindCoolFont(groupId, groupPosition, recyclerViewExpandableItemManager)
        }
    }

    fun release() {
        recyclerViewExpandableItemManager.release()
        WrapperAdapterUtils.releaseAll(wrapperAdapter)
    }

    fun getExpandablePosition(groupPosition: Int): Long {
        return recyclerViewExpandableItemManager.getExpandablePosition(groupPosition)
    }

    fun toEditStatus() {
        keyboardOptionStatus = OPTION_STATUS_EDIT
        notifyDataSetChanged()
    }

    fun toViewStatus() {
        keyboardOptionStatus = OPTION_STATUS_VIEW
        notifyDataSetChanged()
    }

    fun updateKeyboardList(groupId: Long, list: List<kk3>) {
        // Reuses an existing group with the same id, so repeated calls for one id never add a
        // second group.
        var coolFontGroup = coolFontGroups.firstOrNull { it.first == groupId }
        if (coolFontGroup == null) {
            coolFontGroup = Pair(groupId, mutableListOf<kk3>())
            // The custom group goes first, the downloaded group right after it.
            if (groupId == GROUP_CUSTOM) {
                coolFontGroups.add(0, coolFontGroup)
            } else if (groupId == GROUP_DOWNLOADED) {
                val indexOfCustom = coolFontGroups.indexOfFirst { it.first == GROUP_CUSTOM }
                if (indexOfCustom != -1) {
                    // With custom at index 0, downloaded lands at index 1; with no custom group it
                    // goes first, and a custom group added later is inserted ahead of it.
                    coolFontGroups.add(indexOfCustom + 1, coolFontGroup)
                } else {
                    coolFontGroups.add(0, coolFontGroup)
                }
            } else {
                // Ids other than 1 and 2 are appended after the known groups.
                coolFontGroups.add(coolFontGroup)
            }
        }
        if (list.isEmpty()) {
            // An empty list removes the group, including one created just above, so empty groups
            // never show.
            coolFontGroups.remove(coolFontGroup)
        } else {
            // Refills the same MutableList held in the pair, since Pair.second cannot be
            // reassigned.
            coolFontGroup.second.clear()
            coolFontGroup.second.addAll(list)
        }
        notifyDataSetChanged()
        // Every group, including ones collapsed by the user, is expanded again after each update.
        recyclerViewExpandableItemManager.expandAll()
    }

}
