/*
 * Holds the hashtag edit screen's state as LiveData: the picked hashtags, the groups to pick from,
 * and signals for loading, errors, adds, removals and saves. loadHashTagGroups restores a saved
 * pick list from HashTagRepository and then fetches the groups. The pick list is one mutable list
 * that the add, remove and custom-entry calls change in place and then set again, which notifies
 * observers. saveCustomHashTags writes that list back to the repository, and buildReportParam
 * derives tracking fields from it. Each public action runs in viewModelScope.
 */
package com.bralerix.app.ui.ins.hashtag.edit

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.ei2
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.HashTagRepository
import com.chartboost.heliumsdk.impl.Event
import com.bralerix.app.track.TrackSpec
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import kotlinx.coroutines.launch

class InsHashTagEditViewModel : ViewModel() {

    private val _addedHashTagList = MutableLiveData<MutableList<InsHashTagCustomItem>?>()
    val addedHashTagList: LiveData<MutableList<InsHashTagCustomItem>?> = _addedHashTagList

    private val _removeSelectItem = MutableLiveData<Event<InsHashTagCustomItem>>()
    val removeSelectItem: LiveData<Event<InsHashTagCustomItem>> = _removeSelectItem

    private val _hashTagGroupList = MutableLiveData<List<HashTagItemGroup>>()
    val hashTagGroupList: LiveData<List<HashTagItemGroup>> = _hashTagGroupList

    private val _saveCustomEvent = MutableLiveData<Event<Boolean>>()
    val saveCustomEvent: LiveData<Event<Boolean>> = _saveCustomEvent

    private val _addItemEvent = MutableLiveData<Event<Boolean>>()
    val addItemEvent: LiveData<Event<Boolean>> = _addItemEvent

    private val _isLoading = MutableLiveData<Event<Boolean>>()
    val isLoading: LiveData<Event<Boolean>> = _isLoading

    private val _isError = MutableLiveData<Event<Boolean>>()
    val isError: LiveData<Event<Boolean>> = _isError

    /**
     * An empty result here, such as when the data set has no items, is what loadHashTagGroups
     * reports as an error.
     */
    private suspend fun getHashTagGroups(): List<HashTagItemGroup> {
        val dataSet = HashTagRepository.getHashTagDataSet(0, 50)
        val list = dataSet.items ?: return emptyList()
        // The sort below reorders only this copy, but the isLocked flags are set on the same group
        // objects the data set holds.
        val groups: MutableList<HashTagItemGroup> = ArrayList(list)
        val customGroups = HashTagRepository.getUnlockedList()
        for (group in groups) {
            val hasKey = customGroups.any { it.key == group.key }
            if (hasKey) {
                group.isLocked = true
            }
        }
        // The sort is stable, so groups keep their fetched order within the flagged and unflagged
        // parts.
        if (groups.size > 1) {
            // locked groups first
            groups.sortWith(compareByDescending { it.isLocked })
        }
        return groups
    }

    /**
     * Starts a new list when there is none or it is empty. Otherwise it appends only when no
     * picked item shares the key, so picking the same tag twice adds it once and fires no second
     * add event.
     */
    private fun addSelectHashTagItem(item: ei2, key: String) {
        val selectItems = _addedHashTagList.value
        if (selectItems.isNullOrEmpty()) {
            val items: MutableList<InsHashTagCustomItem> = ArrayList()
            items.add(InsHashTagCustomItem(item.b(), key))
            _addedHashTagList.value = items
            _addItemEvent.value = Event(true)
            return
        }
        val hasSave =
            selectItems.any { it.item.key == item.b().key }
        if (!hasSave) {
            selectItems.add(InsHashTagCustomItem(item.b(), key))
            _addedHashTagList.value = selectItems
            _addItemEvent.value = Event(true)
        }
    }

    /**
     * Removes only the first entry with a matching key and does nothing when the list is missing
     * or empty.
     */
    private fun removeSelectHashTagItem(item: ei2) {
        val selectItems = _addedHashTagList.value
        if (selectItems.isNullOrEmpty()) {
            return
        }
        val index =
            selectItems.indexOfFirst { it.item.key == item.b().key }
        if (index >= 0) {
            selectItems.removeAt(index)
            _addedHashTagList.value = selectItems
        }
    }

    /**
     * Starts from the spec read from the intent, or from a default one when there is no intent,
     * and then always overwrites the unlock fields.
     */
    fun buildReportParam(intent: Intent?): TrackSpec {
        val spec = intent?.let { qs5.h(it) } ?: TrackSpec()
        spec.unlockList = "free"
        spec.costCnt = 0
        spec.unlockType = "0"

        // 设置埋点类型
        val selectItems = _addedHashTagList.value
        // Example: with three picks of which one is custom, customCount is 1 and selectCount is 2,
        // so the type is "input_source". An empty or missing list leaves type as it was.
        if (selectItems?.isNotEmpty() == true) {
            val customCount = selectItems.count { it.isCustomItem }
            val selectCount = selectItems.size - customCount
            spec.type = if (customCount <= 0) {
                "source"
            } else if (selectCount <= 0) {
                "input"
            } else {
                "input_source"
            }
        }
        return spec
    }

    /**
     * No key check is made here, so the new entry is appended whatever the list already holds.
     */
    fun addCustomHashTag(input: String) {
        viewModelScope.launch {
            val item = InsHashTagCustomItem.create(input)
            val selectItems = _addedHashTagList.value ?: mutableListOf()
            selectItems.add(item)
            _addedHashTagList.value = selectItems
            _addItemEvent.value = Event(true)
        }
    }

    fun loadHashTagGroups() {
        viewModelScope.launch {
            val savedEdit = HashTagRepository.getHashTagCustomItemList()
            // An empty saved list leaves any current picks untouched.
            if (savedEdit.isNotEmpty()) {
                _addedHashTagList.value = savedEdit.toMutableList()
            }

            // The loading flag is raised and the error flag cleared before the fetch, and loading
            // is lowered after both the success and the error outcome.
            _isLoading.value = Event(true)
            _isError.value = Event(false)
            val data: List<HashTagItemGroup> = getHashTagGroups()
            if (data.isNotEmpty()) {
                _hashTagGroupList.value = data
            } else {
                _isError.value = Event(true)
            }
            _isLoading.value = Event(false)
        }
    }

    fun removeEditItem(item: InsHashTagCustomItem) {
        viewModelScope.launch viewModelScope@{
            val selectItems = _addedHashTagList.value ?: return@viewModelScope
            val index =
                selectItems.indexOfFirst { it.item.key == item.item.key }
            if (index >= 0) {
                selectItems.removeAt(index)
                _addedHashTagList.value = selectItems
                // Custom entries are removed silently, and any other removal is also reported
                // through removeSelectItem.
                if (!item.isCustomItem) {
                    _removeSelectItem.value = Event(item)
                }
            }
        }
    }

    fun saveCustomHashTags() {
        viewModelScope.launch viewModelScope@{
            // With no list at all, nothing is saved and no save event fires, but an empty list is
            // still saved.
            val selectItems = _addedHashTagList.value ?: return@viewModelScope
            val selectInsHashTagCustomCustom = InsHashTagCustom(selectItems)
            HashTagRepository.saveHashTagCustom(selectInsHashTagCustomCustom)
            _saveCustomEvent.value = Event(true)
        }
    }

    fun selectHashTagItem(item: ei2, groupKey: String) {
        viewModelScope.launch {
            // The item's own c() result decides between adding and removing it.
            if (item.c()) {
                addSelectHashTagItem(item, groupKey)
            } else {
                removeSelectHashTagItem(item)
            }
        }
    }
}
