/*
 * Keeps the text-art template list for a screen. On construction, a coroutine fetches the list
 * from s11.a_4.n() and publishes it through items.
 */
package com.quaberia.diy.textart.template

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.s11
import com.quaberia.diy.textart.model.template.TextArtTemplateItem
import kotlinx.coroutines.launch

class TextArtTemplateViewModel : ViewModel() {

    private val _items = MutableLiveData<List<TextArtTemplateItem>>()
    val items: LiveData<List<TextArtTemplateItem>> = _items

    init {
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            val list = s11.a_4.n()
            // The value is set directly, not posted, because viewModelScope runs on the main
            // dispatcher.
            _items.value = list
        }
    }
}
