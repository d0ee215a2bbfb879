/*
 * Loads background choices for a DIY theme screen from a remote data source, page by page, and
 * publishes them through LiveData along with loading, error, download and click state.
 * fetchBackground runs once from init. It builds a list of section titles, each followed by its
 * items, then adds local action entries. loadMore repeats the request with the stored offset,
 * shows a LoadingItem placeholder while it waits, and joins a page whose first section continues
 * the last shown group. onBgItemClick turns the chosen background into a URI through saveTask and
 * posts a BgDownloadResult, while hasAlreadyDownload blocks new requests until the download
 * finishes.
 */
package com.quaberia.diy.theme.res.bg

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.b21
import com.chartboost.heliumsdk.impl.t63
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.Event
import com.chartboost.heliumsdk.impl.z01
import com.quaberia.diy.theme.res.bg.model.BackgroundActionItem
import com.quaberia.diy.theme.res.bg.model.BackgroundTitle
import com.quaberia.diy.theme.res.bg.model.BgDownloadResult
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.quaberia.diy.theme.res.model.DiyItemContent
import com.quaberia.diy.theme.res.model.toDiyBackgroundList
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LoadingItem
import com.bralerix.app.data.model.common.Lock
import kotlinx.coroutines.launch

class BackgroundViewModel(application: Application) : AndroidViewModel(application) {

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _backgrounds = MutableLiveData<List<Item>>()
    val backgrounds: LiveData<List<Item>> = _backgrounds

    private val _downloadItems = MutableLiveData<BgDownloadResult>()
    val downloadItems: LiveData<BgDownloadResult> = _downloadItems

    private val _onItemClick = MutableLiveData<Event<Item>>()
    val onItemClick: LiveData<Event<Item>> = _onItemClick

    /**
     * In onBgItemClick, d handles the bundled asset URL synchronously and c handles every other
     * URL inside a coroutine.
     */
    private val saveTask = z01()
    /**
     * Replaced only when t63.r() returns a non-empty list, so an empty result keeps the previous
     * entries.
     */
    private val unlockList = ArrayList<String>()
    /**
     * Paging cursor sent with each request; it becomes -1 once a response has no sections, and
     * loadMore then stops.
     */
    private var offset = 0
    private var downloadUrl = ""
    private var loadingMore = false
    /**
     * True only while a remote download coroutine runs; onBgItemClick ignores clicks during that
     * time.
     */
    var hasAlreadyDownload = false

    private fun addLocalList(result: MutableList<Item>) {
        if (result.isEmpty()) {
            result.add(BackgroundTitle("\uD83D\uDD25 Hot", "Hot"))
            result.addAll(getLocalActionItems(true))
        } else {
            // Each fetched section starts with a title, so a non-empty page places the local
            // action items after its first title, without the default asset item.
            val bgTitleIndex = result.indexOfFirst { it is BackgroundTitle }
            if (bgTitleIndex == -1) {
                result.add(BackgroundTitle("\uD83D\uDD25 Hot", "Hot"))
                result.addAll(getLocalActionItems(true))
            } else {
                // Marks the first remote background as selected and applies it with isPurchase
                // false, so a fresh screen opens with a background in use; b21.j receives its
                // group title, title and key.
                result.firstOrNull { it is DiyBackgroundItem }
                    ?.let { it as DiyBackgroundItem }
                    ?.run {
                        hasSelect = true
                        onBgItemClick(this, false)
                        b21.j(0, groupTitle, title, key)
                    }
                result.addAll(bgTitleIndex + 1, getLocalActionItems(false))
            }
        }
    }

    init {
        fetchBackground()
    }

    private suspend fun getBackgroundList(): MutableList<Item> {
        val result = arrayListOf<Item>()
        val response = DataSetRemoteDataSource.getDiyResource("diy_background", offset)
        // A null or empty sections list ends paging: offset is set to -1 and an empty list is
        // returned.
        if (response.sections.isNullOrEmpty()) {
            offset = -1
        } else {
            offset = response.offset
            response.sections.let { sections ->
                sections.forEach { section ->
                    result.add(BackgroundTitle(section.title ?: "", section.key ?: ""))
                    if (!section.items.isNullOrEmpty()) {
                        section.items?.let {
                            result.addAll(toDiyBackgroundList(it, section.title ?: ""))
                        }
                    }
                }
            }
        }
        return result
    }

    private fun fetchBackground() {
        _loading.value = true
        viewModelScope.launch {
            val unlocks = t63.r()
            if (unlocks.isNotEmpty()) {
                unlockList.clear()
                unlockList.addAll(unlocks)
            }
            // The list is fetched with the current offset, which is 0 on the first call and is not
            // reset by retry.
            val result = getBackgroundList()
            addLocalList(result)
            if (result.isEmpty()) _error.value = true else _backgrounds.value = result
            _loading.value = false
        }
    }

    fun loadMore() {
        // Returns early while the first load runs, while a page load is running, or once offset is
        // -1.
        if (_loading.value == true || loadingMore || offset == -1) return
        loadingMore = true
        val currentItems = _backgrounds.value
        if (!currentItems.isNullOrEmpty()) {
            // The placeholder is added only to a non-empty list, as a new list, so observers see
            // the change.
            _backgrounds.value = currentItems + LoadingItem.INSTANCE
        }
        viewModelScope.launch {
            val result = getBackgroundList()
            _backgrounds.value.let {
                if (!it.isNullOrEmpty()) {
                    // The placeholder is removed before merging so it never stays in the middle of
                    // the list.
                    val currentValue = it.minus(LoadingItem.INSTANCE).toMutableList()
                    appendLastGroupItems(currentValue, result)
                    _backgrounds.value = currentValue
                } else {
                    _backgrounds.value = result
                }
                loadingMore = false
            }
        }
    }

    fun onBgItemClick(item: DiyBackgroundItem, isPurchase: Boolean = true) {
        if (hasAlreadyDownload) return
        downloadUrl = item.diyContent.resourceURL ?: ""
        // The bundled default background is resolved at once, with isPurchase always true, and
        // without setting hasAlreadyDownload.
        if ("file:///android_asset/images/theme/custom_background_1.webp" == downloadUrl) {
            _downloadItems.value = BgDownloadResult(
                saveTask.d(downloadUrl),
                downloadUrl,
                isPurchase = true,
            )
            return
        }
        hasAlreadyDownload = true
        viewModelScope.launch {
            val uri = saveTask.c(getApplication(), downloadUrl)
            // Marks matching items as selected before posting, but does not clear hasSelect on
            // other items.
            syncBgItemStatus(downloadUrl)
            _downloadItems.value = BgDownloadResult(uri, downloadUrl, isPurchase = isPurchase)
            hasAlreadyDownload = false
        }
    }

    private fun appendLastGroupItems(
        currentValue: MutableList<Item>,
        result: MutableList<Item>,
    ) {
        if (result.isEmpty()) return

        if (currentValue.isEmpty()) {
            currentValue.addAll(result)
        } else {
            try {
                val index = currentValue.indexOfLast { it is BackgroundTitle }
                val lastGroup = (currentValue.getOrNull(index) as? BackgroundTitle?)?.key ?: ""
                // Example: the shown list ends with title key "a" and the new page starts with key
                // "a"; that title is dropped and its items continue the existing group.
                if (lastGroup.isNotEmpty() && lastGroup == (result.firstOrNull() as? BackgroundTitle?)?.key) {
                    currentValue.addAll(result.subList(1, result.size))
                } else {
                    currentValue.addAll(result)
                }
            } catch (e: Exception) {
                currentValue.addAll(result)
            }
        }
    }

    /**
     *  hasDefaultItem 默认背景
     */
    private fun getLocalActionItems(hasDefaultItem: Boolean): MutableList<Item> {
        return arrayListOf<Item>().apply {
            add(BackgroundActionItem(0))
            add(BackgroundActionItem(1))
            if (hasDefaultItem) {
                add(createDefaultItem())
            }
        }
    }

    /**
     * The asset URL serves as both the content resourceURL and the third constructor value, and
     * the item starts out selected.
     */
    private fun createDefaultItem(): DiyBackgroundItem {
        val content = DiyItemContent("file:///android_asset/images/theme/custom_background_1.webp", 0)
        return DiyBackgroundItem(
            "",
            0,
            "file:///android_asset/images/theme/custom_background_1.webp",
            "",
            content,
            0,
            Lock(0),
        ).apply {
            hasSelect = true
        }
    }

    private fun syncBgItemStatus(downloadUrl: String) {
        val value = _backgrounds.value ?: return
        value.forEach {
            if (it is DiyBackgroundItem) {
                if (it.diyContent.resourceURL == downloadUrl) it.hasSelect = true
            }
        }
    }

    /**
     * Returns the first selected background in list order, or null when the list is unset or has
     * no selected background.
     */
    fun getCurrentSelectItem(): DiyBackgroundItem? {
        val value = _backgrounds.value ?: return null
        value.forEach {
            if (it is DiyBackgroundItem) {
                if (it.hasSelect) return it
            }
        }
        return null
    }

    fun updateOnItemClickEvent(item: Item) {
        // Wraps the item in a new Event so each click produces its own emission.
        _onItemClick.value = Event(item)
    }

    fun retry() {
        // Clears the error flag before the full fetch runs again, so the error state does not stay
        // visible during the retry.
        _error.value = false
        fetchBackground()
    }

    companion object {
        private const val TAG = "BackgroundViewModel"
    }
}
