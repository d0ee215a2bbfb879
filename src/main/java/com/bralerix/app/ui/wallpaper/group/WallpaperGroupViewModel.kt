/*
 * Loads wallpaper categories for WallpaperGroupFragment and reports tab page views. loadCategories
 * publishes state 1, then publishes state 2 with the fetched categories plus a puzzle category
 * placed first. homeState exposes this state read-only, while reportTabPageShow sends a show event
 * named after the tab page.
 */
package com.bralerix.app.ui.wallpaper.group

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.t50
import com.chartboost.heliumsdk.impl.to4
import com.chartboost.heliumsdk.impl.vq4
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.zs5
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.common.ViewState
import com.bralerix.app.track.TrackSpec
import kotlinx.coroutines.launch

class WallpaperGroupViewModel : ViewModel() {

    private val _homeState = MutableLiveData<ViewState<List<Category>>>()
    val homeState: LiveData<ViewState<List<Category>>> = _homeState

    private suspend fun getCategories(): List<Category> {
        // A null page result or null sections gives an empty list, so the fragment then shows only
        // the puzzle tab.
        return DataSetRemoteDataSource.getWallpaperPageData()?.sections?.map { Category.from(it) } ?: emptyList()
    }

    fun buildSubscribeTrackSpec(tab: String): TrackSpec {
        return TrackSpec().apply {
            pageName = t50.e(tab)
            type = vq4.THEME_PACK.typeName
            putExtra("source", "icon")
            key = 0.toString()
            title = 0.toString()
            tp = 0.toString()
        }
    }

    fun loadCategories() {
        // This is set synchronously on the calling thread before the coroutine starts, so
        // observers see loading immediately.
        _homeState.value = ViewState(1, emptyList())
        viewModelScope.launch {
            val list = getCategories().toMutableList()
            val tag = to4.g().h("puzzle_wp_tab")
            val puzzleCategory = Category(
                tag,
                "PUZZLE_WALLPAPER",
                99
            )
            // Inserting at index 0 always makes the puzzle category the first tab. Its value 99
            // matches the fragment's CATEGORY_LAYOUT_HIGHLIGHT.
            list.add(0, puzzleCategory)
            _homeState.value = ViewState(2, list)
        }
    }

    fun reportTabPageShow(intent: Intent, tabPageName: String) {
        // Starts from the TrackSpec that qs5.h returns for the activity intent, or a new one when
        // that is null, and overrides only pageName.
        val trackSpec = qs5.h(intent) ?: TrackSpec()
        trackSpec.pageName = tabPageName
        zs5.a("themepack_page", "show", trackSpec)
    }
}
