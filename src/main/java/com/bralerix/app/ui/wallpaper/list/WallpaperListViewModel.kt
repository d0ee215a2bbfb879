/*
 * Pages wallpaper items for one section key into LiveData. The first page goes to items, and each
 * later page goes to moreItems. offset carries the paging cursor between calls, and -1 means no
 * further pages. The puzzle key is loaded once from a separate repository and marks the list as
 * complete. Both kinds of load share one exception handler that clears the loading flags.
 * initKeyAndLoadInitial must run before loadMore, which posts an empty list until items holds
 * data.
 */
package com.bralerix.app.ui.wallpaper.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.NamedKey
import com.chartboost.heliumsdk.impl.PuzzleWallpaperRepository
import com.chartboost.heliumsdk.impl.WallpaperFeedAdConfig
import com.bralerix.app.common.FeedAdViewModel
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.theme.pack.toWallpaperData
import kotlinx.coroutines.launch

class WallpaperListViewModel : FeedAdViewModel() {

    companion object {
        private const val AD_ITEM_INTERVAL = 4

        private const val AD_START_POSITION = 2

        private const val AD_POSITION_START_PART = 6

        private const val MAX_FEED_AD_SIZE = 3
    }

    /**
     * Cursor sent to the remote source. getItems sets it to the next page, or to -1 once no items
     * or no next offset come back.
     */
    private var offset = 0

    /**
     * Blocks overlapping loadMore requests. It is cleared after a page arrives and in the
     * exception handler.
     */
    private var loadingMore = false

    private var adCount = 0

    private var realItemCount = 0

    private var key: String = ""

    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    private val _moreItems = MutableLiveData<List<Item>>()
    val moreItems: LiveData<List<Item>> = _moreItems

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    // Only report an error when nothing has been shown yet
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        if (_items.value.isNullOrEmpty()) {
            _error.value = true
        }
        _initialLoading.value = false
        // Clearing this here lets loadMore try again after a failed page, instead of returning
        // early forever.
        loadingMore = false
    }

    private fun loadInitial() {
        // A loaded list is kept, so a second call, even after a different key is set, fetches
        // nothing.
        if (!items.value.isNullOrEmpty()) {
            return
        }
        realItemCount = 0
        _initialLoading.value = true
        viewModelScope.launch(exceptionHandler) {
            val items = if (isPuzzleWallpaper()) {
                // Setting -1 makes loadMore return an empty list, so the puzzle list is a single
                // page.
                offset = -1
                PuzzleWallpaperRepository.getPuzzleWallpaperItems()
            } else {
                getItems()
            }

            // An empty first page is shown as an error rather than an empty list.
            if (items.isEmpty()) {
                _error.value = true
            } else {
                _items.value = items
            }
            _initialLoading.value = false
        }
    }

    fun initKeyAndLoadInitial(key: String) {
        this.key = key
        loadInitial()
    }

    fun loadMore() {
        // Every early exit except the in-flight check posts an empty list; that check posts
        // nothing.
        if (_initialLoading.value == true || offset == -1) {
            _moreItems.value = emptyList()
            return
        }

        if (items.value.isNullOrEmpty()) {
            _moreItems.value = emptyList()
            return
        }

        if (loadingMore) {
            return
        }

        loadingMore = true
        viewModelScope.launch(exceptionHandler) {
            // getItems moves offset forward, so the next call asks for the following page.
            val moreItems = getItems()
            _moreItems.value = moreItems
            loadingMore = false
        }
    }

    fun retry() {
        // Starting again from offset 0 only reloads when items is still empty, since loadInitial
        // returns early otherwise.
        offset = 0
        _error.value = false
        loadInitial()
    }

    private suspend fun getItems(): List<Item> {
        val pageDataSet =
            DataSetRemoteDataSource.getWallpaperSectionData(key, offset)?.toWallpaperData()
        val realItems = pageDataSet?.sections?.firstOrNull()?.items

        // With items and a page offset of 20, offset becomes 20. A null response, no sections or
        // no items gives -1, and items with a null page offset also give -1.
        offset = if (realItems.isNullOrEmpty()) {
            -1
        } else {
            pageDataSet!!.offset ?: -1
        }
        return realItems ?: emptyList()
    }

    private fun isPuzzleWallpaper(): Boolean {
        return key == "PUZZLE_WALLPAPER"
    }

    override fun getFeedAd(): NamedKey {
        return WallpaperFeedAdConfig
    }
}
