package com.bralerix.app.ui.ins.highlight

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by the highlight tabs and their pages: a page that reached its end asks for the next tab. */
class HighlightShareViewModel : ViewModel() {

    private val _selectNextTab = MutableLiveData<Unit>()
    val selectNextTab: LiveData<Unit> = _selectNextTab

    fun selectNextTab() {
        _selectNextTab.value = Unit
    }
}
