/*
 * Builds the button tab's list once, in init, and runs one button download at a time. The two
 * built-in items are made locally. The remote ones come from the "diy_button" resource, flattened
 * over all sections. downloadButton saves into filesDir/diy_button/<key> and posts the key with a
 * ButtonInfo, or with null, on downloadItems. hasAlreadyDownload is read by the fragment as well,
 * so clicks are blocked from the moment a download starts until its result is posted.
 */
package com.quaberia.diy.theme.res.button

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Lock
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.FileDownloader
import com.chartboost.heliumsdk.impl.Event
import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.model.getAllItems
import java.io.File
import kotlinx.coroutines.launch

/** The button tab's list: the built-in normal (the default) and flat borders, then the server's buttons. */
class DiyButtonViewModel(application: Application) : AndroidViewModel(application) {

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _buttons = MutableLiveData<List<DiyButtonItem>>()
    val buttons: LiveData<List<DiyButtonItem>> = _buttons

    /** The downloaded button's key, with its info or null when the download failed. */
    private val _downloadItems = MutableLiveData<Pair<String, ButtonInfo?>>()
    val downloadItems: LiveData<Pair<String, ButtonInfo?>> = _downloadItems

    /**
     * Set before the coroutine starts and cleared only after the result is posted, so a second
     * click in between is ignored.
     */
    var hasAlreadyDownload = false

    private val _onItemClick = MutableLiveData<Event<DiyButtonItem>>()
    val onItemClick: LiveData<Event<DiyButtonItem>> = _onItemClick

    init {
        // Set before the fetch so that the status page shows loading until both lists are
        // combined.
        _loading.value = true
        viewModelScope.launch {
            val local = listOf(
                DiyButtonItem("normal", DiyButtonItem.TYPE_NORMAL, null, null).apply { hasSelect = true },
                DiyButtonItem("flat", DiyButtonItem.TYPE_FLAT, null, null),
            )
            val remote = DataSetRemoteDataSource.getDiyResource("diy_button").sections.getAllItems().map {
                // A missing key becomes "" and a missing lock becomes Lock.DEFAULT; thumbUrl and
                // resourceUrl keep their nulls.
                DiyButtonItem(it.key ?: "", DiyButtonItem.TYPE_REMOTE, it.thumbUrl, it.resourceUrl).apply { lock = it.lock ?: Lock.DEFAULT }
            }
            // The built-in items always come first, so index 0 is the preselected normal border.
            _buttons.value = local + remote
            _loading.value = false
        }
    }

    fun downloadButton(item: DiyButtonItem) {
        if (hasAlreadyDownload) return
        hasAlreadyDownload = true
        viewModelScope.launch {
            // For the key "b1" the file is filesDir/diy_button/b1, so a key maps to one file.
            val file = File(File(getApplication<Application>().filesDir, "diy_button"), item.key)
            // An existing file skips the network. A missing url is passed as "".
            val ok = file.exists() || FileDownloader.download(item.resourceUrl ?: "", file)
            // The file path is passed as a string; ButtonInfo only wraps it.
            _downloadItems.value = Pair(item.key, if (ok) ButtonInfo(file.path) else null)
            hasAlreadyDownload = false
        }
    }

    fun updateOnItemClickEvent(item: DiyButtonItem) {
        // Wrapped in an Event so that an observer handles this click only once.
        _onItemClick.value = Event(item)
    }
}
