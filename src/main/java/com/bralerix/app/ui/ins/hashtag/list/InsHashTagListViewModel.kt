/*
 * Loads paged hashtag groups from HashTagRepository, sets each group's lock flag, inserts native
 * ad placeholders and publishes the result through LiveData. Both loadInitial and loadMore run
 * getItems, then syncStatus, then addAdItems; the first page goes to items and each later page
 * goes to moreItems as its own batch. mOffset carries the paging position between calls, and
 * realItemCount carries ad spacing across pages.
 */
package com.bralerix.app.ui.ins.hashtag.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.l52
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.HashTagRepository
import com.bralerix.app.common.FeedAdViewModel
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InsHashTagListViewModel : FeedAdViewModel() {

    private val _items = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>> = _items
    private val _moreItems = MutableLiveData<List<Any>>()
    val moreItems: LiveData<List<Any>> = _moreItems
    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading
    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private var mOffset = 0
    private var mMoreTask: Job? = null
    /**
     * Count of real items emitted over all pages so far; ad positions depend on it, so it is not
     * reset per page.
     */
    private var realItemCount: Int = 0
    private var adCount: Int = 0

    companion object {
        private const val AD_START_POSITION = 1
        private const val AD_ITEM_INTERVAL = 5
    }

    override fun getFeedAd() = l52.b

    /**
     * Adds an ad after the 1st real item and then after every 5th one that follows (counts 1, 6,
     * 11, 16…), so seven items from zero become item, ad, five items, ad, item.
     */
    private fun addAdItems(datas: List<Any>): List<Any> {
        if (datas.isEmpty()) return datas
        val list = mutableListOf<Any>()
        for (d in datas) {
            list.add(d)
            realItemCount++
            if (realItemCount == AD_START_POSITION) {
                list.add(NativeAdItem(null))
                adCount++
            } else if ((realItemCount - 1) % AD_ITEM_INTERVAL == 0) {
                list.add(NativeAdItem(null))
                adCount++
            }
        }
        return list
    }


    private suspend fun syncStatus(list: List<Any>) {
        // Pro status is read once per batch rather than once per group.
        val isPro = oh5.a.k()
        for (data in list) {
            if (data is HashTagItemGroup) {
                val key = data.key ?: ""
                val keyResult = HashTagRepository.isUnlockedItemGroup(key)
                data.isLocked = if (!keyResult && !isPro) {
                    val lock = data.lock
                    lock != null && lock.type == 0
                } else true
            }
        }
    }

    fun loadInitial() {
        // Ignores the call while a first load is running or once the first page is already shown.
        if (_initialLoading.value == true || !_items.value.isNullOrEmpty()) {
            return
        }
        _initialLoading.value = true
        viewModelScope.launch {
            val items = getItems()
            syncStatus(items)
            // getItems never returns null, so this branch means the first page came back empty.
            if (items.isNullOrEmpty()) {
                _error.value = true
            } else {
                _items.value = addAdItems(items.toList())
            }
            _initialLoading.value = false
        }
    }

    fun loadMore() {
        // mOffset of -1 means the last fetch returned nothing, so no further pages are requested.
        if (_initialLoading.value == true || mOffset == -1) {
            return
        }
        if (_items.value.isNullOrEmpty()) {
            return
        }
        // Only one page fetch runs at a time; calls made while it is active are dropped.
        if (mMoreTask?.isActive == true) {
            return
        }
        mMoreTask = viewModelScope.launch {
            val items = getItems()
            syncStatus(items)
            // Only the new batch is posted, so observers must append it to what items already
            // holds.
            _moreItems.value = addAdItems(items.toList())
        }
    }

    fun reload() {
        mOffset = 0
        _error.value = false
        loadInitial()
    }

    private suspend fun getItems(): List<Any> {
        val dataSet = HashTagRepository.getHashTagDataSet(mOffset)
        val items = dataSet.items
        // The next offset comes from the repository's response, not from counting the items
        // returned.
        mOffset = if (items.isNullOrEmpty()) {
            -1
        } else {
            dataSet.offset
        }
        return items ?: ArrayList()
    }
}
