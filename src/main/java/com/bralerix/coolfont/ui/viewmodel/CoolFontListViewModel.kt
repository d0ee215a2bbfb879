/*
 * Builds the paged list for a cool-font category screen, mixing font entries, ad slots, a
 * highlight guide group and a loading marker into one LiveData list. attach or retry starts
 * loadInitial, which finds a category key if needed, fetches the first page and the highlight
 * group in parallel and publishes them. loadMore then appends later pages until offset becomes -1.
 * Ad spacing depends on resourceCount, which carries across pages, and on adInsertPeriod, which is
 * read as each page is built. refreshAds, refreshStatus and the isRemoveAd setter rewrite the
 * current list without fetching, and coroutine failures go to the paired exception handler.
 */
package com.bralerix.coolfont.ui.viewmodel

import android.content.Intent
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.j71
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.o
import com.chartboost.heliumsdk.impl.oe0
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.q
import com.chartboost.heliumsdk.impl.t50
import com.chartboost.heliumsdk.impl.vq4
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.zd0
import com.bralerix.app.data.model.common.AdPlaceholder
import com.bralerix.app.data.model.common.LoadingItem
import com.bralerix.app.data.model.highlight.getAllItems
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitUnlockManager
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.coolfont.model.CoolFontResourceItem
import com.bralerix.coolfont.model.ins.HighlightGuide
import com.bralerix.coolfont.model.ins.HighlightGuideGroup
import com.bralerix.coolfont.model.toCoolFontResourceItemList
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CoolFontListViewModel : ViewModel() {

    companion object {
        private const val TAG = "CoolFontListViewModel"

        const val AD_PERIOD_MIN = 4
        const val AD_OFFSET = 1

        /**
         * The highlight group goes at this list position, counted over fonts and ads alike, and
         * only when the first page holds more entries than this.
         */
        private const val HIGHLIGHT_INSERT_INDEX = 4
        /**
         * Upper bound on highlight guides requested and kept.
         */
        private const val HIGHLIGHT_GUIDE_COUNT = 4
    }

    private val _items = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>> = _items

    internal val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    internal val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private var key = ""
    private var name = ""

    /**
     * Paging cursor sent with each request; -1 means the last page has been reached and stops
     * loadMore.
     */
    private var offset = 0
    /**
     * Fonts counted so far across all pages; the ad spacing test reads it.
     */
    private var resourceCount = 0
    /**
     * Size of the unlocked-font list at the last check, sent as the cnt extra on download clicks.
     */
    private var addedFontCount = 0
    /**
     * Keeps page loads from overlapping.
     */
    private var loadingMore = false
    /**
     * Fonts between ad slots; zero or less turns ad insertion off.
     */
    var adInsertPeriod = 0
    /**
     * Cached after the first lookup that finds a key, so later highlight fetches skip the
     * page-data request.
     */
    private var highlightCategoryKey = ""

    private val bgList = listOf(
        R.drawable.bg_highlight_guide_group_1,
        R.drawable.bg_highlight_guide_group_2,
        R.drawable.bg_highlight_guide_group_3,
        R.drawable.bg_highlight_guide_group_4
    )

    private val exceptionHandler = CoolFontListViewModelExceptionHandler(CoroutineExceptionHandler.Key, this)

    /**
     * Finds the highlight category key once, then fetches guides, trims any beyond
     * HIGHLIGHT_GUIDE_COUNT and gives each a background by index modulo the bgList size; returns
     * null only when no key can be found.
     */
    private suspend fun getHighlightItems(): HighlightGuideGroup? {
        // 没有 highlightCategoryKey, 尝试请求一次
        if (highlightCategoryKey.isEmpty()) {
            highlightCategoryKey = DataSetRemoteDataSource.getPageData("highlight", "highlight")
                ?.sections
                ?.firstOrNull()
                ?.key ?: ""
        }
        if (highlightCategoryKey.isEmpty()) {
            return null
        }
        val highlightItems = DataSetRemoteDataSource
            .getHighlightData(highlightCategoryKey, 0, HIGHLIGHT_GUIDE_COUNT)
            .getAllItems()
            .let { if (it.size > HIGHLIGHT_GUIDE_COUNT) it.subList(0, HIGHLIGHT_GUIDE_COUNT) else it }
            .mapIndexed { index, guide -> HighlightGuide(guide, bgList[index % bgList.size]) }
        return HighlightGuideGroup(highlightItems)
    }

    private fun loadInitial() {
        // Skips the load when content is already shown, so repeated attach calls keep the existing
        // list.
        if (!_items.value.isNullOrEmpty()) {
            return
        }
        _initialLoading.value = true
        viewModelScope.launch(exceptionHandler) {
            // Without a key from attach, the first category returned is used, and its name later
            // feeds the tracking page name.
            if (key.isEmpty()) {
                val category = DataSetRemoteDataSource.getCategories(
                    "coolFont",
                    "fonts"
                ).firstOrNull()
                key = category?.key ?: ""
                name = category?.name ?: ""
            }
            // Both requests run concurrently; a failure in either goes to exceptionHandler and the
            // list is not published.
            val itemsDeferred = async { getItems() }
            val highlightItemsDeferred = async { getHighlightItems() }
            val data = itemsDeferred.await()
            val highlightGroup = highlightItemsDeferred.await()

            val itemList = mutableListOf<Any>().apply {
                // An empty first page sets the error flag and publishes an empty list rather than
                // leaving the list unset.
                if (data.isEmpty()) {
                    _error.value = true
                } else {
                    addAll(data)
                    // Example: three fonts plus one ad make four entries, so no highlight is
                    // added; five or more entries put it at position four.
                    if (highlightGroup != null && data.size > HIGHLIGHT_INSERT_INDEX) {
                        add(HIGHLIGHT_INSERT_INDEX, highlightGroup)
                    }
                }
            }
            _items.value = itemList
            _initialLoading.value = false
        }
    }

    var isRemoveAd = false
        set(value) {
            field = value
            if (value) {
                // 移除所有广告
                refreshAds()
            } else {
                // Rebuilds the list without its ad entries; ad slots go back after the fonts only,
                // so the highlight group stays and the spacing counts fonts alone.
                val oldItems = _items.value
                if (oldItems.isNullOrEmpty()) return
                val newItems = mutableListOf<Any>()
                // resourceCount is recounted from the visible fonts, so later pages continue the
                // same spacing.
                resourceCount = 0
                val offset = adInsertPeriod
                oldItems.forEach {
                    if (it is AdPlaceholder || it is j71) return@forEach
                    newItems.add(it)
                    if (it !is CoolFontResourceItem) return@forEach
                    resourceCount++
                    if (offset > 0
                        && (resourceCount > 1 || oldItems.size > 1)
                        && (resourceCount - 1) % offset == 0
                    ) {
                        newItems.add(zd0.b.h() ?: AdPlaceholder.INSTANCE)
                    }
                }
                _items.value = newItems
            }
        }

    /**
     * The given key replaces any earlier one before loading.
     */
    fun attach(categoryKey: String, categoryName: String) {
        this.key = categoryKey
        this.name = categoryName
        loadInitial()
    }

    fun retry() {
        // Paging restarts from the first page and the error flag is cleared before loading again.
        offset = 0
        _error.value = false
        loadInitial()
    }

    fun loadMore() {
        // 已经加载完毕, 不需要重试
        if (_initialLoading.value == true || loadingMore || offset == -1) {
            return
        }
        loadingMore = true
        val loadingItems = _items.value
        if (!loadingItems.isNullOrEmpty()) {
            // The loading marker is added only when the list already has content.
            _items.value = loadingItems + LoadingItem.INSTANCE
        }

        viewModelScope.launch(exceptionHandler) {
            try {
                val items = getItems()

                val oldItems = _items.value
                if (!oldItems.isNullOrEmpty()) {
                    // The new page is appended after dropping the marker.
                    _items.value = (oldItems - LoadingItem.INSTANCE) + items
                } else {
                    _items.value = items
                }
            } finally {
                _items.value?.let {
                    if (LoadingItem.INSTANCE in it) {
                        _items.value = it - LoadingItem.INSTANCE
                    }
                }
                loadingMore = false
            }
        }
    }

    // 广告刷新
    fun refreshAds() {
        val oldItems = _items.value
        if (oldItems.isNullOrEmpty()) {
            return
        }
        var changed = false
        val newItems = mutableListOf<Any>()
        // When ads are disabled globally or by isRemoveAd, every ad entry is dropped; otherwise
        // each placeholder is swapped for an ad when zd0.b.h returns one, and stays when it
        // returns null.
        if (oh5.k() || isRemoveAd) {
            oldItems.forEach {
                if (it is AdPlaceholder || it is j71) {
                    changed = true
                } else {
                    newItems.add(it)
                }
            }
        } else {
            oldItems.forEach {
                if (it is AdPlaceholder) {
                    val item = zd0.b.h()
                    if (item != null) {
                        changed = true
                        newItems.add(item)
                    } else {
                        newItems.add(it)
                    }
                } else {
                    newItems.add(it)
                }
            }
        }
        // The list is published again only when an entry changed.
        if (changed) {
            _items.value = newItems
        }
    }

    fun refreshStatus(isLimitLocked: Boolean = false) {
        if (lt.g) {
            Log.i(TAG, "refreshStatus: isLimitLocked: $isLimitLocked")
        }
        // 设置选中状态
        var changed = false
        _items.value?.let {
            if (it.isEmpty()) {
                return
            }
            // Reads the unlocked fonts and records their count before deciding whether marks need
            // updating.
            val addedCoolFonts = LimitUnlockManager.getUnlockedCoolFonts()
            updateAddedFontList(addedCoolFonts)
            // With no unlocked fonts and no limit lock, the existing isAdded flags are left as
            // they are.
            if (addedCoolFonts.isEmpty() && !isLimitLocked) {
                return
            }
            it.forEach { item ->
                if (item is CoolFontResourceItem) {
                    val isAdded = addedCoolFonts.contains(item.resource)
                    if (item.resource.isAdded != isAdded) {
                        changed = true
                        item.resource.isAdded = isAdded
                    }
                }
            }
            // Items were changed in place, so the same list is set again to notify observers.
            if (changed) {
                _items.value = it
            }
            if (lt.g) {
                Log.i(TAG, "refreshStatus: changed: $changed , addedCoolFonts.size: $addedCoolFonts")
            }
        }
    }

    private suspend fun getItems(): List<Any> {
        val data = DataSetRemoteDataSource
            .getCoolFontData(this.key, offset)
        val newData = data.toCoolFontResourceItemList()
        // A missing response or a page with no fonts sets offset to -1; otherwise the offset in
        // the response becomes the next cursor.
        offset = if (newData.isNotEmpty() && data != null) data.offset else -1

        val items = mutableListOf<Any>()
        val addedCoolFonts = LimitUnlockManager.getUnlockedCoolFonts()
        updateAddedFontList(addedCoolFonts)
        val mPeriod = adInsertPeriod
        newData.forEach {
            // Each font is marked added when it appears among the unlocked fonts.
            it.resource.isAdded = addedCoolFonts.contains(it.resource)
            items.add(it)
            resourceCount++
            // 每 mPeriod 个资源插入一个广告位
            if (!isRemoveAd
                && mPeriod > 0
                && (resourceCount > 1 || newData.size > 1)
                && (resourceCount - 1) % mPeriod == 0
            ) {
                items.add(zd0.b.h() ?: AdPlaceholder.INSTANCE)
            }
        }
        return items
    }

    private fun updateAddedFontList(addedCoolFonts: List<CoolFontResouce>) {
        addedFontCount = addedCoolFonts.size
    }

    fun reportDownloadClick(item: CoolFontResourceItem, intent: Intent?) {
        // Fonts already added are not reported.
        if (item.resource.isAdded) {
            return
        }
        val spec = TrackSpec()
        spec.pageName = t50.a.a(name)
        val pageName = intent?.q()
        // The page name taken from the intent replaces the category-derived one unless it is the
        // string "0".
        if (pageName != "0") {
            spec.pageName = intent.q()
        }
        spec.type = vq4.COOL_FONT.typeName
        spec.putExtra("cnt", addedFontCount.toString())
        spec.title = item.resource.preview ?: ""
        spec.key = item.resource.id ?: ""
        spec.unlockList = item.lock.o()
        oe0.f(spec)
    }

    /**
     * Uses the same page-name rule as reportDownloadClick, with title and key fixed to "0".
     */
    fun buildActivateTrackSpec(intent: Intent?) = TrackSpec().apply {
        var pageName = t50.a.a(name)
        if (intent?.q() != "0") {
            pageName = intent.q()
        }
        this.pageName = pageName
        type = vq4.COOL_FONT.typeName
        title = "0"
        key = "0"
    }
}
