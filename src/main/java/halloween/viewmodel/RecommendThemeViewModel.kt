/*
 * Pages a list of recommended themes from b32.a and exposes a title, an initial-loading flag, an
 * error flag and the items. fetchInitial must succeed before any paging, because enableLoad
 * refuses while the list is empty, while a page job runs, or once offset is -1. fetchMore appends
 * a LoadingViewItem footer first. Its job then drops the last element before adding the new page,
 * so the footer is replaced rather than kept.
 */
package halloween.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.chartboost.heliumsdk.impl.b32
import com.bralerix.app.data.model.common.LoadingViewItem

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RecommendThemeViewModel : ViewModel() {

    private var offset = 0
    private var moreJob: Job? = null
    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _items = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>> = _items

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private fun showLoadingMore() {
        _items.value?.toMutableList()?.let {
            it.add(LoadingViewItem(true))
            _items.value = it
        }
    }

    fun fetchInitial() {
        // Stops overlapping initial loads. The flag is cleared before the result is checked, so a
        // failed load can be retried.
        if (_initialLoading.value == true) return
        _initialLoading.value = true
        viewModelScope.launch {
            _error.value = false
            val data = b32.a(offset)
            val list = data?.second
            _initialLoading.value = false
            if (list.isNullOrEmpty()) {
                _error.value = true
            } else {
                _title.value = data?.first?:"NEW"
                // The offset is assigned, not added: a first page of 20 themes sets offset to 20
                // for the next fetchMore.
                offset = list.size
                _items.value = list
            }
        }
    }

    fun fetchMore() {
        if (!enableLoad()) return
        showLoadingMore()
        moreJob = viewModelScope.launch {
            val data = b32.a(offset)
            val list = data?.second
            val oldList: MutableList<Any> = _items.value?.toMutableList() ?: mutableListOf()
            oldList.removeLastOrNull()
            if (list.isNullOrEmpty()) {
                // Setting -1 makes enableLoad return false, which ends paging. The footer is still
                // removed.
                offset = -1
            } else {
                offset += list.size
                oldList.addAll(list)
            }
            _items.value = oldList
        }
    }

    fun enableLoad(): Boolean {
        if (offset == -1) return false
        if (moreJob?.isActive == true) return false
        if (_items.value.isNullOrEmpty()) return false
        return true
    }
}
