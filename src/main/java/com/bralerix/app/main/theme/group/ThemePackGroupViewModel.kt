/*
 * Holds the theme-pack category list as observable state. loadCategories first publishes a loading
 * state, then fetches the pack/themes page sections as Category items in viewModelScope. It then
 * publishes either the loaded list or, for an empty result, an error state.
 * buildSubscribeTrackSpec separately builds a tracking spec for a given tab.
 */
package com.bralerix.app.main.theme.group

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.t50
import com.chartboost.heliumsdk.impl.vq4
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.common.ViewState
import com.bralerix.app.track.TrackSpec
import kotlinx.coroutines.launch

class ThemePackGroupViewModel : ViewModel() {

    /**
     * Only this class writes the state; observers get the read-only LiveData view below.
     */
    private val _homeState = MutableLiveData<ViewState<List<Category>>>()
    val homeState: LiveData<ViewState<List<Category>>> = _homeState

    /**
     * A null page and null sections both collapse to an empty list, which loadCategories treats as
     * an error.
     */
    private suspend fun getCategories(): List<Category> {
        return DataSetRemoteDataSource.getPageData("pack", "themes")
            ?.sections?.map { Category.from(it) }.orEmpty()
    }

    /**
     * The page name comes from the tab passed in; key, title and tp are fixed to "0".
     */
    fun buildSubscribeTrackSpec(tab: String): TrackSpec {
        return TrackSpec().apply {
            pageName = t50.e(tab)
            type = vq4.THEME_PACK.typeName
            putExtra("source", "icon")
            key = "0"
            title = "0"
            tp = "0"
        }
    }

    fun loadCategories() {
        // 1 = loading, 2 = loaded, 3 = error
        _homeState.value = ViewState(1, emptyList())
        // viewModelScope runs on the main thread, so setting value directly is allowed, and the
        // launch is cancelled when the view model is cleared.
        viewModelScope.launch {
            val components = getCategories()
            if (components.isNotEmpty()) {
                _homeState.value = ViewState(2, components)
            } else {
                _homeState.value = ViewState(3, emptyList())
            }
        }
    }
}
