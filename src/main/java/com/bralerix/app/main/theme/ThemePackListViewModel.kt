/*
 * Loads theme pack items page by page for a key from DataSetRemoteDataSource, adds NativeAdItem
 * placeholders, and publishes them through LiveData. initKeyAndLoadInitial must run first to set
 * the key and fill items; after that, loadMore sends each further page through moreItems. Each
 * page is requested with the offset from the previous response. The counters offset,
 * realItemCount, adCount and the loadingMore flag carry over between pages. A failed launch clears
 * the loading flags and sets error only when no items are shown yet, and retry restarts from
 * offset zero.
 */
package com.bralerix.app.main.theme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.yn5
import com.bralerix.app.common.FeedAdViewModel
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.theme.pack.toItems
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ThemePackListViewModel : FeedAdViewModel() {
    /**
     * Sent with every page request; initKeyAndLoadInitial sets it before the first load.
     */
    private var key: String = ""
    /**
     * Offset for the next page request, or -1 once an empty page marks the end.
     */
    private var offset = 0
    /**
     * Ads inserted so far; loadInitial does not reset it, so the MAX_FEED_AD_SIZE cap covers all
     * pages together.
     */
    private var adCount = 0
    private var loadingMore = false
    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items
    private val _moreItems = MutableLiveData<List<Item>>()
    val moreItems: LiveData<List<Item>> = _moreItems

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading
    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error
    /**
     * Count of real items across all pages, so ad positions continue on from earlier pages;
     * loadInitial resets it.
     */
    private var realItemCount = 0

    private val exceptionHandler = ExceptionHandler(this)

    private class ExceptionHandler(private val model: ThemePackListViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Failures land here from both loadInitial and loadMore, so both flags are cleared so
            // that later calls are not blocked.
            model.loadingMore = false
            model._initialLoading.value = false
            val itemList = model._items.value
            // A failed loadMore keeps an already shown list and raises no error.
            if (itemList == null || itemList.isEmpty()) {
                model._error.value = true
            }
        }
    }

    // Inserts an ad after the 2nd item, then after every 4th item counted from the 6th, up to MAX_FEED_AD_SIZE ads.
    private fun addAdItems(list: List<Item>): List<Item> {
        if (list.isEmpty()) return list
        // A one-item page is returned unchanged and does not advance realItemCount, so its item is
        // not counted for later ad positions.
        if (list.size < 2) return list
        return buildList {
            list.forEach { item ->
                add(item)
                realItemCount++
                if (adCount < MAX_FEED_AD_SIZE) {
                    val pos = realItemCount
                    when {
                        pos == AD_START_POSITION -> {
                            add(NativeAdItem(null))
                            adCount++
                        }
                        ((pos - AD_POSITION_START_PART) % AD_ITEM_INTERVAL) == 0 -> {
                            add(NativeAdItem(null))
                            adCount++
                        }
                    }
                }
            }
        }
    }

    private fun loadInitial() {
        // Skips a reload when items already exist, for example when a screen calls
        // initKeyAndLoadInitial again.
        if (_items.value?.isNotEmpty() == true) return
        realItemCount = 0
        _initialLoading.value = true
        viewModelScope.launch(exceptionHandler) {
            val items = getItems()
            // An empty first page is shown as an error, not as an empty list.
            if (items.isEmpty()) {
                _error.value = true
            } else {
                _items.value = addAdItems(items.toMutableList())
            }
            _initialLoading.value = false
        }
    }

    fun initKeyAndLoadInitial(key: String) {
        this.key = key
        loadInitial()
    }

    fun loadMore() {
        // Sends an empty list instead of returning silently, so the moreItems observer always gets
        // a result.
        if (_initialLoading.value == true || offset == -1 || _items.value.isNullOrEmpty()) {
            _moreItems.value = emptyList()
            return
        }
        // Stops overlapping page requests, which would read and update the same offset.
        if (loadingMore) return
        loadingMore = true
        viewModelScope.launch(exceptionHandler) {
            val more = getItems().toMutableList()
            val items = addAdItems(more)
            _moreItems.value = items
            loadingMore = false
        }
    }

    fun retry() {
        offset = 0
        _error.value = false
        // Reloads only if items is still empty, because of the guard in loadInitial.
        loadInitial()
    }

    private suspend fun getItems(): List<Item> {
        val data = DataSetRemoteDataSource.getThemePackData(key, offset)
        val list = data.sections?.toItems().orEmpty()
        // -1 marks that there are no more pages to load
        offset = if (list.isNotEmpty()) data.offset else -1
        return list
    }

    override fun getFeedAd(): k71 {
        return yn5.b
    }

    companion object {
        private const val AD_START_POSITION = 2
        private const val AD_POSITION_START_PART = 6
        private const val AD_ITEM_INTERVAL = 4

        private const val MAX_FEED_AD_SIZE = 3
    }
}
