/*
 * Loads highlight items page by page for one request key and publishes them through LiveData: the
 * first page goes to items, possibly behind a banner, and later pages go to moreItems. attach must
 * be called first, because it stores the key, banner flag and last-tab flag that loadInitial and
 * getItems read. offset is the shared paging cursor: each getItems call sends it, then replaces it
 * with the returned offset, or with -1 when the page is empty or has no offset. A value of -1
 * stops loadMore and lets scrollNextCategory signal, once, a move to the next tab.
 */
package com.bralerix.app.ui.ins.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.highlight.getAllItems
import com.bralerix.app.data.model.ins.story.InsStoryBannerItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch

class HighlightListViewModel : ViewModel() {
    private var loadingMore = false
    /**
     * Paging cursor sent with each request; -1 means no further pages are expected.
     */
    private var offset = 0
    private var isLastItem = false
    private var showBanner = false
    private var requestKey = ""

    // if is changed to next category, not need change again
    var isChangeNextTab = false

    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    private val _moreItems = MutableLiveData<List<Item>>()
    val moreItems: LiveData<List<Item>> = _moreItems

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _changeSelectNextTab = MutableLiveData<Unit>()
    val changeSelectNextTab: LiveData<Unit> = _changeSelectNextTab

    /**
     * A repeated call does nothing while items already hold data, but an empty or unset list
     * triggers a new fetch.
     */
    private fun loadInitial() {
        val items = _items.value
        if (items != null && items.isNotEmpty()) {
            return
        }
        _initialLoading.value = true
        viewModelScope.launch {
            val initialItems = getItems()
            // An empty first page is reported as an error and is not published, so items stays
            // without data and a later retry or attach loads again.
            if (initialItems.isEmpty()) {
                _error.value = true
            } else {
                _items.value = wrapperItems(initialItems)
            }
            _initialLoading.value = false
        }
    }

    /**
     * When enabled, the banner goes at index 0 ahead of the highlight items, so 10 items become 11
     * entries.
     */
    private fun wrapperItems(items: List<HighlightItem>): List<Item> {
        val result = mutableListOf<Item>()
        if (showBanner) {
            result.add(
                InsStoryBannerItem(
                    R.drawable.img_story_banner
                )
            )
        }
        result.addAll(items)
        return result
    }

    fun attach(key: String, showBanner: Boolean,  isLastItem:Boolean) {
        this.requestKey = key
        this.showBanner = showBanner
        this.isLastItem = isLastItem
        loadInitial()
    }

    fun loadMore() {
        if (!canLoadMore()) {
            return
        }
        loadingMore = true
        viewModelScope.launch {
            val addItems = getItems()
            // Only the new page is published, without the banner, so the observer must append it.
            // An empty page is still published, and getItems has then set offset to -1.
            _moreItems.value = addItems
            loadingMore = false
        }
    }

    fun retry() {
        // A failed or empty load left offset at -1, so it is reset to 0 to request the first page
        // again.
        offset = 0
        _error.value = false
        loadInitial()
    }

    fun scrollNextCategory() {
        val items = _items.value
        // Signals only after the first load finished with data, when no page is loading, the last
        // page has been reached (offset -1) and this is not the last tab. The isChangeNextTab flag
        // keeps it to one signal.
        if (!isLastItem && _initialLoading.value == false && !loadingMore && items?.isNotEmpty() == true && offset == -1 && !isChangeNextTab) {
            isChangeNextTab = true
            _changeSelectNextTab.value = Unit
        }
    }

    private suspend fun getItems(): List<HighlightItem> {
        val data = DataSetRemoteDataSource.getHighlightData(requestKey, offset)
        val allItems = data.getAllItems()
        // For example, a page of items with offset 20 stores 20, a page with items but a null
        // offset stores -1, and an empty page stores -1 whatever offset it carries.
        offset = if (allItems.isEmpty()) {
            -1
        } else {
            data.offset ?: -1
        }
        return allItems
    }

    fun canLoadMore(): Boolean {
        val items = _items.value
        // initialLoading must be exactly false; it is null before the first load, so more pages
        // are refused until loadInitial has finished.
        return _initialLoading.value == false && offset != -1 && items?.isNotEmpty() == true && !loadingMore
    }
}
