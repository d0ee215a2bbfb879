/*
 * Builds the item list for a success screen. loadInit seeds a header item and a loading
 * placeholder. fetchRecommendInit then swaps the placeholder for the first page of themes and
 * inserts a title row at index 1, and fetchMore appends later pages. Every step copies the current
 * list before editing it and publishes the copy through _items, so observers always get a new list
 * object. The offset field ties the calls together: it counts the themes loaded, stays 0 until the
 * first page lands and becomes -1 after an empty page, which disLoadMore reads to stop paging.
 */
package halloween.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.chartboost.heliumsdk.impl.z32
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import com.bralerix.app.data.model.common.LoadInitViewItem

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import halloween.data.module.HalloweenRecommendTitleItem
import halloween.data.module.HalloweenSuccessItem

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HalloweenSuccessViewModel : ViewModel() {

    private val _items = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>> = _items

    private var loadMoreTask: Job? = null
    private var initTask: Job? = null
    /**
     * Passed to z32.a as the paging start; it is 0 before any page arrives and -1 after a page
     * comes back empty.
     */
    private var offset = 0

    var pageName = ""

    // Re-publishes a copy of the current items so observers refresh.
    private fun updateLoadingMoreStatus(isLoading: Boolean) {
        _items.value?.toMutableList()?.apply {
            _items.value = this
        }
    }

    // Copies the current items, drops a trailing init-loading placeholder and adds the new themes.
    private fun wrapperListData(list: List<Theme>): MutableList<Any> {
        val originList = _items.value?.toMutableList() ?: mutableListOf()
        // Only a trailing placeholder is removed, so after the first page the list reads header
        // followed by the themes.
        if (originList.last() is LoadInitViewItem) {
            originList.removeAt(originList.lastIndex)
        }
        originList.addAll(list)
        return originList
    }

    fun fetchMore() {
        if (disLoadMore()) return
        loadMoreTask = viewModelScope.launch {
            updateLoadingMoreStatus(true)
            val pair = z32.a(offset)
            val list = pair.second
            if (list.isNotEmpty()) {
                offset += list.size
                val wrapList = wrapperListData(list)
                updateLoadingMoreStatus(false)
                _items.value = wrapList
            } else {
                updateLoadingMoreStatus(false)
                // Setting -1 makes disLoadMore return true, so no further page is requested.
                offset = -1
            }
        }
    }

    fun fetchRecommendInit(){
        // A second call while the first is still running is ignored, so the title row is not
        // inserted twice.
        if (initTask?.isActive == true){
            return
        }
        initTask = viewModelScope.launch {
            val originList = _items.value?.toMutableList() ?: mutableListOf()
            val last = originList.last()
            // An idle placeholder is switched back to the same arguments loadInit uses, (true,
            // false), before the request starts.
            if (last is LoadInitViewItem && !last.isLoading){
                originList[originList.size-1] = LoadInitViewItem(true, false)
                _items.value = originList
            }

            val pair = z32.a(0)
            val list = pair.second
            if (list.isNotEmpty()) {
                offset += list.size
                val wrapList = wrapperListData(list)
                pageName = pair.first
                // Index 1 puts the title right after the header at index 0, so [header, t1, t2]
                // becomes [header, title, t1, t2].
                wrapList.add(
                    1,
                    HalloweenRecommendTitleItem(pair.first, R.string.see_more)
                )
                _items.value = wrapList
            } else if (last is LoadInitViewItem){
                originList[originList.size-1] = LoadInitViewItem(false, true)
                _items.value = originList
            }
        }
    }

    fun loadInit(){
        val list = mutableListOf<Any>()
        list.add(HalloweenSuccessItem())
        list.add(LoadInitViewItem(true, false))
        _items.value = list
        fetchRecommendInit()
    }

    override fun onCleared() {
        super.onCleared()
        initTask?.cancel()
        loadMoreTask?.cancel()
    }

    /**
     * Paging is blocked while a page request is active and whenever offset is 0 or below, which
     * covers both the time before the first page and the time after an empty one.
     */
    fun disLoadMore(): Boolean {
        return if (loadMoreTask?.isActive == true) {
            true
        } else offset <= 0
    }
}
