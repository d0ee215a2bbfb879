/*
 * Keeps a filtered list of AppInfo in items, starting with the whole list from cd.a because the
 * constructor calls search(null). Each search call replaces that list with a fresh one taken from
 * cd.a.
 */
package com.bralerix.app.dialog

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.cd
import com.bralerix.app.data.model.icon.AppInfo
import kotlinx.coroutines.launch

class AppSelectViewModel(application: Application) : AndroidViewModel(application) {

    private val _items = MutableLiveData<List<AppInfo>>()
    val items: LiveData<List<AppInfo>> = _items

    init {
        search(null)
    }

    fun search(keyword: String?) {
        viewModelScope.launch {
            val application = getApplication<Application>()
            // A null or blank keyword keeps every entry. Otherwise only names containing the
            // keyword in any case are kept, so "cal" keeps "Calendar".
            _items.value = cd.a(application).filter { info ->
                !(!keyword.isNullOrBlank() && !info.appName.contains(keyword, ignoreCase = true))
            }
        }
    }
}
