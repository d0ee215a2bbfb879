package com.bralerix.app.main.keyboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.common.ViewState
import com.bralerix.app.track.TrackSpec
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.p45
import kotlinx.coroutines.launch

/** Keyboard tab: its theme categories from the content server and whether the keyboard still needs activating. */
class KeyboardViewModel(application: Application) : AndroidViewModel(application) {

    private val _homeState = MutableLiveData<ViewState<List<Category?>>>()
    val homeState: LiveData<ViewState<List<Category?>>> = _homeState

    private val _showActivateState = MutableLiveData<Pair<Boolean, Boolean>>()
    val showActivateState: LiveData<Pair<Boolean, Boolean>> = _showActivateState

    fun fetchKeyboardsList() {
        // 1 = loading, 2 = loaded, 3 = error (no categories)
        _homeState.value = ViewState(1, emptyList())
        viewModelScope.launch {
            val categories = DataSetRemoteDataSource.getCategories("theme", "keyboards")
            _homeState.value = if (categories.isEmpty()) ViewState(3, emptyList()) else ViewState(2, categories)
        }
    }

    /** first: the activate button, second: its hint; both shown while the keyboard is not enabled and current. */
    fun updateActivateStatus() {
        val needActivate = p45.a(getApplication())
        _showActivateState.value = Pair(needActivate, needActivate)
    }

    fun buildSubscribeTrackSpec(tab: String): TrackSpec = TrackSpec().apply {
        pageName = tab
        type = "keyboard"
        key = "0"
        title = "0"
        tp = "0"
    }
}
