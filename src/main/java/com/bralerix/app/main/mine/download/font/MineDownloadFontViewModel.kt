/*
 * ViewModel for the downloaded-fonts list. It loads the list as soon as it is created: it wraps
 * each entry returned by av1.a.w() into a ContentFontItem that starts outside edit mode, then
 * publishes a loading flag, an empty flag and the list through LiveData. deleteItemFont only
 * starts the removal and updates none of this state, so the list changes only when the caller runs
 * loadFontList again.
 */
package com.bralerix.app.main.mine.download.font

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.av1
import com.bralerix.handwriting.model.ContentFontItem
import kotlinx.coroutines.launch

class MineDownloadFontViewModel : ViewModel() {
    companion object {
        private const val TAG = "MineDownloadFontViewMod"
    }

    /**
     * Not read in this class; callers set and read it.
     */
    var deletingFont: ContentFontItem? = null

    private val _loadingBar = MutableLiveData<Boolean>()
    val loadingBar: LiveData<Boolean> = _loadingBar

    private val _empty = MutableLiveData<Boolean>()
    val empty: LiveData<Boolean> = _empty

    private val _fontList = MutableLiveData<List<ContentFontItem>>()
    val fontList: LiveData<List<ContentFontItem>> = _fontList

    init {
        loadFontList()
    }

    private suspend fun getFonts(): List<ContentFontItem> {
        val fontList = av1.a.w()
        // An empty source gives a fresh empty list, which makes loadFontList set empty to true.
        if (fontList.isEmpty()) {
            return ArrayList()
        }

        val results = ArrayList<ContentFontItem>(fontList.size)
        fontList.forEach { item ->
            val contentFontItem = ContentFontItem(item.key, item)
            contentFontItem.setEdit(false)
            results.add(contentFontItem)
        }
        return results
    }

    fun deleteItemFont(fontKey: String) {
        // An empty key is ignored and starts no coroutine.
        if (fontKey.isEmpty()) return

        viewModelScope.launch {
            // Not awaited, and no LiveData is updated here.
            av1.a.a(fontKey)
        }
    }

    fun loadFontList() {
        _loadingBar.value = true
        // Reset on every load, so an earlier true does not persist; it becomes true again only if
        // the new result is empty.
        _empty.value = false

        // viewModelScope runs on the main dispatcher, so setting .value inside the coroutine is
        // allowed.
        viewModelScope.launch {
            val data = getFonts()
            _fontList.value = data
            if (data.isEmpty()) {
                _empty.value = true
            }
            _loadingBar.value = false
        }
    }
}
