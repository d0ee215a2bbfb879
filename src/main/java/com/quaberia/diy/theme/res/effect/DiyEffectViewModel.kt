/*
 * Holds the state for a list of button effects. On creation it loads the remote effect items, puts
 * a selected "no effect" placeholder in front of them and attaches each item's local file. It then
 * publishes the list through LiveData, together with loading and error flags. Downloads run one at
 * a time: the zip is fetched and unpacked, then the file is attached to the tapped item and to
 * list entries with the same name. Each outcome is reported as a name/success pair on
 * downloadItems.
 */
package com.quaberia.diy.theme.res.effect

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.EffectCache
import com.chartboost.heliumsdk.impl.EffectFileControl
import com.chartboost.heliumsdk.impl.FileDownloader
import com.chartboost.heliumsdk.impl.Event as LiveResult
import com.quaberia.diy.theme.res.model.getAllItems
import com.quaberia.diy.theme.res.model.toDiyButtonEffectList
import com.bralerix.app.data.model.common.Lock
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiyEffectViewModel(internal val application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "DiyEffectViewModel"
    }

    /**
     * Set before a download coroutine starts and cleared on each failure or success path of
     * downloadEffectItem, so taps made during a download are ignored.
     */
    var hasAlreadyDownload = false

    internal val control = EffectFileControl()

    private val _loading = MutableLiveData<Boolean>()
    val loading = _loading as LiveData<Boolean>

    private val _error = MutableLiveData<Boolean>()
    val error = _error as LiveData<Boolean>

    private val _effects = MutableLiveData<List<ButtonEffectItem>>()
    val effects = _effects as LiveData<List<ButtonEffectItem>>

    /**
     * Holds the effect name and whether both its download and its unpack succeeded.
     */
    internal val _downloadItems = MutableLiveData<Pair<String, Boolean>>()
    val downloadItems = _downloadItems as LiveData<Pair<String, Boolean>>

    private val _onItemClick = MutableLiveData<LiveResult<ButtonEffectItem>>()
    val onItemClick = _onItemClick as LiveData<LiveResult<ButtonEffectItem>>

    internal var downloadUrl = ""

    init {
        fetchEffects()
    }

    /**
     * Each fetch publishes the placeholder as well, so this is true after the first completed
     * fetch even when no remote effects arrived.
     */
    val hasData: Boolean
        get() = (_effects.value?.size ?: 0) > 0

    private fun fetchEffects() {
        // Set synchronously before the launch and cleared only when the coroutine finishes.
        _loading.value = true
        viewModelScope.launch {
            val effectList = ArrayList<ButtonEffectItem>()
            val emptyItem = getEmptyItem()
            val list = getEffectList()
            // The placeholder goes in before the remote items, so index 0 is always the "no
            // effect" entry, and only the remote items are cached.
            effectList.add(emptyItem)
            if (list.isNotEmpty()) {
                effectList.addAll(list)
                EffectCache.cache(list)
            }

            if (effectList.isEmpty()) {
                _error.value = true
            } else {
                _effects.value = effectList
            }

            _loading.value = false
        }
    }

    // Placeholder entry that stands for "no effect", always listed first
    private fun getEmptyItem() = ButtonEffectItem().apply {
        name = "NotEffect"
        type = 0
        status = 0
        isSelected = true
        lock = Lock(0)
    }

    private suspend fun getEffectList(): List<ButtonEffectItem> {
        val response =
            DataSetRemoteDataSource.getDiyResource(
                "diy_effect"
            )

        val sections = response.sections

        // The remote call runs on the launching dispatcher, while mapping the sections and looking
        // up local files per item are moved to IO.
        return withContext(Dispatchers.IO) {
            val result = toDiyButtonEffectList(sections.getAllItems())
            updateItemList(result)
            result
        }
    }

    internal fun loadButtonFailed(name: String) {
        _downloadItems.value = Pair(name, false)
        hasAlreadyDownload = false
    }

    internal fun syncItemButtonEffectFile(item: ButtonEffectItem, file: File) {
        // Items are matched by name rather than identity, so every entry with that name gets the
        // file; nothing happens before the list has loaded.
        val items = _effects.value ?: return
        for (it in items) {
            if (it.name == item.name)
                it.file = file
        }
    }

    internal fun updateItemList(items: List<ButtonEffectItem>) {
        for (it in items) {
            val fileName = it.name
            // Looks up by the bare name, the same key downloadEffectItem uses after unpacking.
            val file = control.getEffectFile(application, fileName)
            it.file = file
        }
    }

    fun retry() = run {
        _error.value = false
        fetchEffects()
    }

    fun updateOnItemClickEvent(item: ButtonEffectItem) {
        _onItemClick.value = LiveResult(item)
    }

    fun downloadEffectItem(item: ButtonEffectItem) {
        if (hasAlreadyDownload) return

        downloadUrl = item.downloadUrl

        hasAlreadyDownload = true

        viewModelScope.launch {
            val name = item.name
            // For an item named "fire", the archive is stored as "fire.zip" and the unpacked
            // result is later looked up as "fire".
            val zipFile = control.getEffectFile(application, "$name.zip")

            val isDownloadSuccess = FileDownloader.download(downloadUrl, zipFile)

            if (!isDownloadSuccess) {
                loadButtonFailed(name)
                return@launch
            }

            val isUnZipSuccess = control.unpackEffect(application, item)

            if (!isUnZipSuccess) {
                loadButtonFailed(name)
                return@launch
            }

            val myFile = control.getEffectFile(application, name)
            item.file = myFile

            syncItemButtonEffectFile(item, myFile)

            // Success is reported only after the file is attached, and the guard is released last.
            _downloadItems.value = Pair(name, true)
            hasAlreadyDownload = false
        }
    }
}
