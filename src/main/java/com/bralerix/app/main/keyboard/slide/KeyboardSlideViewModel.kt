/*
 * Loads keyboard list items page by page for one category through DataSetRemoteDataSource and
 * publishes each request's progress on pageListState. attach must set the category and the
 * starting offset before fetchPageThemes is called. Each non-empty result moves pageOffset forward
 * by its size, so the next call continues from there. A separate paused flag is cleared as soon as
 * it is read.
 */
package com.bralerix.app.main.keyboard.slide

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.bralerix.app.data.model.common.ViewState
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import kotlinx.coroutines.launch

class KeyboardSlideViewModel : ViewModel() {

    /**
     * Each state pairs the offset the request started from with its items; the items are null in
     * states 1 and 3.
     */
    private val _pageListState = MutableLiveData<ViewState<Pair<Int, List<KeyboardListItem>?>>>()
    val pageListState: LiveData<ViewState<Pair<Int, List<KeyboardListItem>?>>> = _pageListState

    private var categoryKey: String? = null
    private var pageOffset = 0
    var isAllPageComplete = false

    private var isPaused = false

    fun isPageListLoading(): Boolean {
        return _pageListState.value?.state == 1
    }

    private suspend fun getKeyboardList(): List<KeyboardListItem> {
        val classify = DataSetRemoteDataSource.getPageSectionData(categoryKey ?: "", pageOffset)
        return classify?.items?.map { KeyboardListItem.from(it) } ?: emptyList()
    }

    fun attach(categoryKey: String?, pageOffset: Int) {
        this.categoryKey = categoryKey
        this.pageOffset = pageOffset
    }

    fun fetchPageThemes() {
        _pageListState.value = ViewState(
            1,
            Pair(pageOffset, null))
        viewModelScope.launch {
            val list =  getKeyboardList()
            if (list.isNotEmpty()) {
                _pageListState.value = ViewState(2, Pair(pageOffset, list))
                // Example: after attach at offset 0, a 20-item result is published with offset 0
                // and moves pageOffset to 20; a 7-item result would also set isAllPageComplete.
                pageOffset += list.size
                // a page shorter than 20 items is the last one
                if (list.size < 20) {
                    isAllPageComplete = true
                }
            } else {
                _pageListState.value = ViewState(3, Pair(pageOffset, null))
            }
        }
    }

    /**
     * Reading the flag resets it, so each setPaused(true) yields true only once.
     */
    fun isPaused(): Boolean {
        val res = isPaused
        isPaused = false
        return res
    }

    fun setPaused(paused: Boolean) {
        isPaused = paused
    }
}
