package com.quaberia.diy.theme.res.sound

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.FileDownloader
import com.chartboost.heliumsdk.impl.Event
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.quaberia.diy.theme.res.model.getAllItems
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import java.io.File
import kotlinx.coroutines.launch

/**
 * The sound tab's list: the theme's own sound (the default, selected) first, then the server's
 * sounds. A server sound is fetched before it can be picked; its pkgName is then its file.
 */
class DiySoundViewModel(application: Application) : AndroidViewModel(application) {

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _sounds = MutableLiveData<List<DiySoundItem>>()
    val sounds: LiveData<List<DiySoundItem>> = _sounds

    /** The fetched sound's name, and whether its file came. */
    private val _downloadItems = MutableLiveData<Pair<String, Boolean>>()
    val downloadItems: LiveData<Pair<String, Boolean>> = _downloadItems

    private val _onItemClick = MutableLiveData<Event<DiySoundItem>>()
    val onItemClick: LiveData<Event<DiySoundItem>> = _onItemClick

    var hasAlreadyDownload = false

    init {
        _loading.value = true
        viewModelScope.launch {
            val own = DiySoundItem(Sound().apply {
                type = TYPE_THEME
                name = NAME_THEME
                isSelect = true
            })
            val remote = DataSetRemoteDataSource.getDiyResource("diy_sound").sections.getAllItems().map {
                val sound = Sound().apply {
                    type = TYPE_ONLINE
                    name = it.key ?: ""
                    preview = it.thumbUrl
                    pkgName = fileOf(name).takeIf { file -> file.isFile }?.path
                }
                DiySoundItem(sound, it.resourceUrl)
            }
            _sounds.value = listOf(own) + remote
            _loading.value = false
        }
    }

    private fun fileOf(name: String) = File(File(getApplication<Application>().filesDir, "diy_sound"), name)

    fun downloadSound(item: DiySoundItem) {
        if (hasAlreadyDownload) return
        hasAlreadyDownload = true
        viewModelScope.launch {
            val file = fileOf(item.sound.name)
            val ok = FileDownloader.download(item.resourceUrl ?: "", file)
            if (ok) item.sound.pkgName = file.path
            _downloadItems.value = Pair(item.sound.name, ok)
            hasAlreadyDownload = false
        }
    }

    fun updateOnItemClickEvent(item: DiySoundItem) {
        _onItemClick.value = Event(item)
    }

    companion object {
        /** The theme's own sound, shown with the theme's preview. */
        const val TYPE_THEME = 4

        /** A server sound, shown with its preview image. */
        const val TYPE_ONLINE = 5

        private const val NAME_THEME = "theme"
    }
}
