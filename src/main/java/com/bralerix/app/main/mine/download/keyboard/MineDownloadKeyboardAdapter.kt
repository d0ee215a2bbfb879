/*
 * Shows keyboards in an expandable RecyclerView, as ordered groups keyed by a Long id, with a
 * "find more" group that gets its own row. Data comes in only through updateKeyboardList, which
 * creates, orders, fills or removes a group, then redraws and expands everything. The constructor
 * wraps this adapter with a RecyclerViewExpandableItemManager; attachRecyclerView installs that
 * wrapper, and release tears it down. The view/edit status is shared state passed to every child
 * bind, and find-more clicks come out as LiveData events.
 */
package com.bralerix.app.main.mine.download.keyboard

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.i14
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import com.chartboost.heliumsdk.impl.Event
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.bralerix.app.common.FindMoreViewHolder
import com.bralerix.app.common.SpaceViewHolder
import com.bralerix.app.main.mine.download.keyboard.vh.KeyboardGroupViewHolder
import com.bralerix.app.main.mine.download.keyboard.vh.KeyboardItemViewHolder
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Every data or status change here redraws the whole list with notifyDataSetChanged.
 */
@SuppressLint("NotifyDataSetChanged")
class MineDownloadKeyboardAdapter(fragment: MineDownloadKeyboardFragment, savedInstanceState: Bundle?):
    AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>(){

    /**
     * This is the resource default; setOnlineGroupTitle replaces it, and each group header bind
     * receives it.
     */
    private var onlineGroupTitle = fragment.getString(R.string.top_keyboards)
    private val inflater = LayoutInflater.from(fragment.context)

    /**
     * It is read only when a child holder is created, so holders made before a reassignment keep
     * the listener they were given.
     */
    var itemClickListener: i14? = null

    companion object {
        /**
         * These ids serve as stable group ids and as the base of child ids in getChildId.
         */
        const val GROUP_CUSTOM = 1L
        const val GROUP_DOWNLOADED = 2L
        const val GROUP_PRE_INSTALLED = 3L
        const val GROUP_ONLINE = 4L
        const val GROUP_FIND_MORE = 5L
        /**
         * The current value goes to every KeyboardItemViewHolder bind.
         */
        const val OPTION_STATUS_VIEW = 1
        const val OPTION_STATUS_EDIT = OPTION_STATUS_VIEW + 1
        private const val TAG = "MineDownloadKeyboardAda"

        /**
         * Any id other than the first three, including online and find-more, falls to the last
         * title.
         */
        fun getGroupTitle(groupId: Long): String {
            return when (groupId) {
                GROUP_CUSTOM -> "Custom"
                GROUP_DOWNLOADED -> "Downloaded"
                GROUP_PRE_INSTALLED -> "Pre-installed"
                else -> "Top Keyboards\uD83D\uDD25"
            }
        }

        fun isUserGroup(groupId: Long): Boolean {
            return groupId == GROUP_DOWNLOADED || groupId == GROUP_CUSTOM
        }
    }

    /**
     * Each entry pairs a group id with its children, and list order is display order; only
     * updateKeyboardList changes it.
     */
    private val keyboardGroups = mutableListOf<Pair<Long, MutableList<Any>>>()
    private var keyboardOptionStatus = OPTION_STATUS_VIEW

    private val _findMoreClickEvent by lazy { MutableLiveData<Event<Unit>>() }
    val findMoreClickEvent: LiveData<Event<Unit>> = _findMoreClickEvent

    // for manager
    private var recyclerViewExpandableItemManager: RecyclerViewExpandableItemManager
    private var wrapperAdapter: RecyclerView.Adapter<*>

    init {
        // The manager needs stable ids, and these come from getGroupId and getChildId.
        setHasStableIds(true)
        // The manager restores its expanded or collapsed state from the saved bundle.
        recyclerViewExpandableItemManager = RecyclerViewExpandableItemManager(savedInstanceState)
        wrapperAdapter = recyclerViewExpandableItemManager.createWrappedAdapter(this)
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        // The RecyclerView receives the wrapped adapter, never this one directly.
        recyclerView.adapter = wrapperAdapter
        recyclerViewExpandableItemManager.attachRecyclerView(recyclerView)
    }

    // region override from AbstractExpandableItemAdapter
    override fun onCheckCanExpandOrCollapseGroup(
        holder: RecyclerView.ViewHolder, groupPosition: Int, x: Int, y: Int, expand: Boolean
    ): Boolean {
        // Only keyboard group headers let a tap expand or collapse; the find-more header does not.
        if (holder is KeyboardGroupViewHolder) return true
        return false
    }

    override fun getGroupCount(): Int {
        return keyboardGroups.size
    }

    override fun getChildCount(groupPosition: Int): Int {
        return keyboardGroups[groupPosition].second.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return keyboardGroups[groupPosition].first
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // For example, group 2 and child 5 give 2*1024+5 = 2053. Ids stay unique only while a
        // group holds fewer than 1024 children.
        return getGroupId(groupPosition) * 1024 + childPosition
    }

    override fun getGroupItemViewType(groupPosition: Int): Int {
        // View types are layout resource ids, so onCreate*ViewHolder can compare them directly.
        return if (keyboardGroups[groupPosition].first == GROUP_FIND_MORE) {
            R.layout.find_more_item
        } else R.layout.item_download_keyboard_group
    }

    override fun getChildItemViewType(groupPosition: Int, childPosition: Int): Int {
        return if (keyboardGroups[groupPosition].first == GROUP_FIND_MORE) {
            R.layout.space_item
        } else R.layout.item_download_keyboard_list
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any other view type builds the find-more header.
        return if (viewType == R.layout.item_download_keyboard_group) {
            KeyboardGroupViewHolder.createViewHolder(inflater, parent)
        } else FindMoreViewHolder.create(parent)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any other view type builds a space row, and onBindChildViewHolder leaves it unbound.
        return if (viewType == R.layout.item_download_keyboard_list) {
            KeyboardItemViewHolder.createViewHolder(inflater, parent, itemClickListener)
        } else SpaceViewHolder.create(parent)
    }

    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, viewType: Int) {
        val keyboardGroupId = getGroupId(groupPosition)

        if (holder is KeyboardGroupViewHolder) {
            holder.bind(keyboardGroupId, groupPosition, recyclerViewExpandableItemManager, onlineGroupTitle)
        } else if (holder is FindMoreViewHolder) {
            // The listener is set again on each bind, and each tap posts a new Event.
            holder.itemView.setOnClickListener {
                _findMoreClickEvent.value = Event(Unit)
            }
        }
    }

    override fun onBindChildViewHolder(
        holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int, viewType: Int
    ) {
        val groupId = getGroupId(groupPosition)
        // The group is looked up by id, which finds the same entry as the position, and its list
        // goes to the holder.
        val keyboardGroup = keyboardGroups.firstOrNull { it.first == groupId }
        val keyboardList = keyboardGroup?.second
        if (holder is KeyboardItemViewHolder) holder.bind(groupId, childPosition, keyboardList, keyboardOptionStatus)
    }

    override fun onHookGroupExpand(groupPosition: Int, fromUser: Boolean): Boolean {
        // Returning false makes the online group ignore expand and collapse.
        return if (getGroupId(groupPosition) == GROUP_ONLINE) false
        else super.onHookGroupExpand(groupPosition, fromUser)
    }

    override fun onHookGroupCollapse(groupPosition: Int, fromUser: Boolean): Boolean {
        return if (getGroupId(groupPosition) == GROUP_ONLINE) false
        else super.onHookGroupCollapse(groupPosition, fromUser)
    }
    // endregion

    fun release() {
        // Call this when the list's view goes away, to free the manager and the whole wrapper
        // chain.
        recyclerViewExpandableItemManager.release()
        WrapperAdapterUtils.releaseAll(wrapperAdapter)
    }

    /**
     * A new title shows only when group headers are bound again.
     */
    fun setOnlineGroupTitle(onlineGroupTitle: String?) {
        if (onlineGroupTitle.isNullOrBlank()) return  // while blank, keep the current value
        this.onlineGroupTitle = onlineGroupTitle
    }

    fun toEditStatus() {
        keyboardOptionStatus = OPTION_STATUS_EDIT
        notifyDataSetChanged()
    }

    fun toViewStatus() {
        keyboardOptionStatus = OPTION_STATUS_VIEW
        notifyDataSetChanged()
    }

    /**
     * A group is created on first sight. Custom goes first, downloaded goes right after custom or
     * first if there is none, and other ids are appended in arrival order. For example, online,
     * then downloaded, then custom gives custom, downloaded, online.
     */
    fun updateKeyboardList(groupId: Long, list: List<Any>) {
        var group = keyboardGroups.firstOrNull { it.first == groupId }
        if (group == null) {
            // new group need create when load data
            group = Pair(groupId, mutableListOf())
            if (groupId == GROUP_CUSTOM) {
                keyboardGroups.add(0, group)
            } else if (groupId == GROUP_DOWNLOADED){
                val customGroupIndex = keyboardGroups.indexOfFirst { it.first == GROUP_CUSTOM }
                if (customGroupIndex != -1) {
                    keyboardGroups.add(customGroupIndex+1, group)
                } else {
                    keyboardGroups.add(0, group)
                }
            } else keyboardGroups.add(group)
        }
        // An empty list removes the group, even one just created, so empty groups never show.
        if (list.isEmpty()) {
            keyboardGroups.remove(group)
        } else {
            // The list is refilled in place, so the pair keeps the same list object.
            group.second.clear()
            group.second.addAll(list)
        }
        notifyDataSetChanged()
        // This runs after each update, so it also re-expands groups the user collapsed.
        recyclerViewExpandableItemManager.expandAll()
    }

    /**
     * The manager turns a flat adapter position into its packed group/child position.
     */
    fun getExpandablePosition(flat: Int): Long {
        return recyclerViewExpandableItemManager.getExpandablePosition(flat)
    }

}
