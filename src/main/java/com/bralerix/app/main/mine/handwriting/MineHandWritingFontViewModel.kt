/*
 * Loads the user's fonts when created, publishes loading, empty and list state through LiveData,
 * and handles deletion and edit mode for the list. On init, loadFontList sets the flags and asks
 * getFontItems to wrap each entry from av1.t() as a ContentFontItem. deleteItemFont acts on the
 * count from av1.a and, only when it is 1, goes on to deleteItems, which emits a one-shot event
 * and removes matching items from the list in place. The share flag is set by waitAlreadyShareFont
 * and cleared by closeWaitShareStatus and onCleared.
 */
package com.bralerix.app.main.mine.handwriting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.av1
import com.chartboost.heliumsdk.impl.Event
import com.chartboost.heliumsdk.impl.yk3
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.track.TrackSpec
import com.bralerix.handwriting.model.ContentFontItem
import kotlinx.coroutines.launch

class MineHandWritingFontViewModel : ViewModel() {

    /**
     * Plain field, not LiveData, so changing it notifies nobody; callers poll it through
     * hasAlreadyShare.
     */
    private var _hasAlreadyShareFont = false

    val hasAlreadyShare get() = _hasAlreadyShareFont

    private val _loadingBar = MutableLiveData<Boolean>()
    val loadingBar: LiveData<Boolean> = _loadingBar

    private val _empty = MutableLiveData<Boolean>()
    val empty: LiveData<Boolean> = _empty

    private val _fontItems = MutableLiveData<MutableList<Item>>()
    val fontItems: LiveData<MutableList<Item>> = _fontItems

    private val _deleteFont = MutableLiveData<Event<String>>()
    val deleteFont: LiveData<Event<String>> = _deleteFont

    private val _loadFeedAd = MutableLiveData<Boolean>()
    val loadFeedAd: LiveData<Boolean> = _loadFeedAd

    /**
     * Counts only ContentFontItem entries, so other Item types are excluded; it is 0 before the
     * list loads.
     */
    val realFontSize: Int
        get() = _fontItems.value?.count { it is ContentFontItem } ?: 0

    init {
        loadFontList()
    }

    companion object {
        private const val TAG = "HomeFontViewModel"
        private const val AD_INDEX = 2
    }

    private fun deleteItems(fontKey: String) {
        // The event is emitted first, so it still fires when the list is not loaded and the next
        // line returns.
        _deleteFont.value = Event(fontKey)
        val items = _fontItems.value ?: return
        // The list is changed in place and never re-set, so fontItems observers are not
        // re-notified. For example, if two fonts share one key, both are removed.
        items.removeAll { it is ContentFontItem && it.fontKey == fontKey }
        // Deleting the last of one font drops realFontSize to 0 and raises empty.
        if (realFontSize <= 0) {
            _empty.value = true
        }
    }

    private fun loadFontList() {
        // Set before the coroutine starts, and empty is reset so an earlier empty state does not
        // show during a reload.
        _loadingBar.value = true
        _empty.value = false
        viewModelScope.launch {
            val itemList = getFontItems()
            if (itemList.isEmpty()) {
                // A fresh mutable list keeps later in-place removals and edit toggles working.
                _fontItems.value = ArrayList()
                _empty.value = true
            } else {
                _fontItems.value = itemList
            }
            _loadingBar.value = false
        }
    }

    fun buildTrackSpec(): TrackSpec =
        TrackSpec().also {
            it.pageName = "my_font"
            it.type = "font"
            val cnt = fontItems.value?.count { item -> item is ContentFontItem } ?: 0
            it.putExtra("cnt", "$cnt")
        }

    fun closeFontEdit() {
        // Flips the edit flag on the items without re-setting the list.
        _fontItems.value?.forEach {
            if (it is ContentFontItem) {
                it.isEdit = false
            }
        }
    }

    fun deleteItemFont(fontKey: String) {
        // An empty key is ignored before any tracking or deletion.
        if (fontKey.isEmpty()) return
        viewModelScope.launch {
            val trackSpec = yk3.b(0, null, fontKey)
            yk3.h(trackSpec)
            val count = av1.a(fontKey)
            // Only a single removed font counts as a successful deletion
            if (count == 1) {
                deleteItems(fontKey)
                yk3.g(trackSpec)
            }
        }
    }

    /**
     * Gives false when the list is not loaded.
     */
    fun isFontEditState(): Boolean = _fontItems.value?.any { it is ContentFontItem && it.isEdit } ?: false

    override fun onCleared() {
        super.onCleared()
        closeWaitShareStatus()
    }

    fun openFontEdit() {
        _fontItems.value?.forEach {
            if (it is ContentFontItem) {
                it.isEdit = true
            }
        }
    }

    private suspend fun getFontItems(): MutableList<Item> {
        val fonts = av1.t()
        if (fonts.isEmpty()) {
            return ArrayList()
        }
        val list = ArrayList<Item>(fonts.size)
        fonts.forEach {
            // Keeps the order from av1.t() and uses each entry's own key.
            list.add(ContentFontItem(it.key, it))
        }
        return list
    }

    fun closeWaitShareStatus() {
        _hasAlreadyShareFont = false
    }

    fun reLoadFontList() {
        loadFontList()
    }

    fun waitAlreadyShareFont() {
        _hasAlreadyShareFont = true
    }

}
