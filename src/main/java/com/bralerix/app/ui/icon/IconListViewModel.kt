/*
 * Loads the icon list in pages from a remote data source and publishes them through LiveData.
 * loadInitial puts the first page in items, loadMore puts later pages in moreItems, and retry
 * resets paging after an error. All three share the offset cursor that fetchItems advances.
 * Failures go to IconListExceptionHandler, which sets the loading and error flags directly.
 */
package com.bralerix.app.ui.icon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.theme.pack.toItems
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IconListViewModel : ViewModel() {
    /**
     * Paging cursor sent with the next request, or -1 once an empty page has been returned.
     */
    private var offset  = 0

    internal val _items = MutableLiveData<List<Item>>()

    val items : LiveData<List<Item>> = _items

    private val _moreItems = MutableLiveData<List<Item>>()

    val moreItems : LiveData<List<Item>> = _moreItems

    internal val _initialLoading  = MutableLiveData<Boolean>()
    val initialLoading : LiveData<Boolean> = _initialLoading

    private var loadingMore = false

    internal val _error  = MutableLiveData<Boolean>()
    val error : LiveData<Boolean> = _error

    private val exceptionHandler : CoroutineExceptionHandler

    init {
        exceptionHandler = IconListExceptionHandler(CoroutineExceptionHandler, this)
    }

    fun loadInitial() {

        // Repeated calls do nothing once the first page has been loaded.
        if (_items.value?.isNotEmpty() == true) return

        _initialLoading.value = true
        viewModelScope.launch(exceptionHandler) {
            val result = fetchItems()

            if (result.isEmpty()) {
                _error.value = true
            } else {
                _items.value = result
            }

            _initialLoading.value = false
        }
    }

    fun loadMore() {
        // Publishes an empty list when paging cannot go on: the first load is running, the end was
        // reached, or nothing is loaded yet.
        if (_initialLoading.value == true || offset == -1 || _items.value.isNullOrEmpty()) {
            _moreItems.value = emptyList()
            return
        }

        // Stops a second page request while one is in flight; the finally block clears the flag
        // even if the fetch throws.
        if (loadingMore) {
            return
        }

        loadingMore = true

        viewModelScope.launch(exceptionHandler) {
            try {
                val result = fetchItems()

                _moreItems.value = result
            } finally {
                loadingMore = false
            }
        }
    }

    fun retry() {
        offset = 0
        _error.value = false
        loadInitial()
    }



    private suspend fun fetchItems() : List<Item> {
        val response = withContext(Dispatchers.IO) {
            DataSetRemoteDataSource.getIconData("icon", offset)
        }

        val result =  if (response.sections == null) {
            emptyList()
        } else {
            response.sections.toItems() ?: emptyList()
        }

        // An empty page marks the end of the list.
        offset = if (result.isEmpty())  -1 else response.offset
        return result
    }

}
