/*
 * Loads the highlight categories, publishing ViewState 1 with an empty list at once and, after the
 * request, 2 with the list or 3 when the list came back empty.
 */
package com.bralerix.app.ui.ins.highlight

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.common.ViewState
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import kotlinx.coroutines.launch

class HighlightGroupViewModel : ViewModel() {

    private val _homeState = MutableLiveData<ViewState<List<Category>>>()
    val homeState: LiveData<ViewState<List<Category>>> = _homeState

    fun loadCategories() {
        // Set before launching, so observers see state 1 even before the request starts.
        _homeState.value = ViewState(1, emptyList())
        viewModelScope.launch {
            val list = DataSetRemoteDataSource.getCategories("highlight", "highlight")
            _homeState.value = ViewState(if (list.isEmpty()) 3 else 2, list)
        }
    }
}
