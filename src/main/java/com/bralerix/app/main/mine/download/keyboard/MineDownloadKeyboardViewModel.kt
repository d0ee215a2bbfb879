package com.bralerix.app.main.mine.download.keyboard

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.c83
import com.chartboost.heliumsdk.impl.en5
import com.chartboost.heliumsdk.impl.j03
import com.chartboost.heliumsdk.impl.j44
import com.chartboost.heliumsdk.impl.kj0
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.n31
import com.chartboost.heliumsdk.impl.oj2
import com.chartboost.heliumsdk.impl.u44
import com.chartboost.heliumsdk.impl.un5
import com.chartboost.heliumsdk.impl.uo5
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import kotlinx.coroutines.launch

/**
 * Registers itself with un5.D() as a uo5.e listener when created and unregisters in onCleared, so
 * theme changes re-read every list while the screen is alive.
 */
class MineDownloadKeyboardViewModel : ViewModel(), uo5.e {

    companion object {
        private const val TAG = "MineDownloadKeyboardVie"
    }

    private val _preInstalledKeyboards = MutableLiveData<List<j03>>()
    val preInstalledKeyboards: LiveData<List<j03>> get() = _preInstalledKeyboards

    private val _downloadedKeyboards = MutableLiveData<List<j03>>()
    val downloadedKeyboards: LiveData<List<j03>> get() = _downloadedKeyboards

    private val _onlineGroupTitle = MutableLiveData<String>()
    val onlineGroupTitle: LiveData<String> get() = _onlineGroupTitle

    private val _onlineKeyboards = MutableLiveData<List<KeyboardListItem>>()
    val onlineKeyboards: LiveData<List<KeyboardListItem>> get() = _onlineKeyboards

    private val _customThemes = MutableLiveData<List<Any>>()
    val customThemes: LiveData<List<Any>> get() = _customThemes

    init {
        un5.D().S(this)
        scanKeyboards()
    }

    private fun scanKeyboards() {
        updateKeyboards()
        un5.D().e0(null)
    }

    private fun updateKeyboards() {
        val downloaded = fetchDownloadedKeyboards()
        val preInstalled = fetchPreInstalledKeyboards()
        val customThemesList = fetchCustomThemes()

        // The local lists are published together after all three reads, so observers never see one
        // list refreshed and another stale from the same pass.
        _downloadedKeyboards.value = downloaded
        _preInstalledKeyboards.value = preInstalled
        _customThemes.value = customThemesList
        if (downloaded.isEmpty() && customThemesList.isEmpty()) {
            _onlineKeyboards.value = emptyList()
        } else {
            fetchOnlineKeyboard()
        }
    }

    private fun fetchDownloadedKeyboards(): List<j03> {
        val themes = mutableListOf<j03>()

        if (lt.j) {
            val apkThemes = un5.D().r()
            themes += apkThemes
        }
        if (lt.q) {
            val packThemes = un5.D().F()
            themes += packThemes
        }
        return themes
    }

    private fun fetchCustomThemes(): List<Any> {
        val customThemes = mutableListOf<Any>()
        // The n31(1) entry always comes first, ahead of any stored custom theme;
        // KeyboardItemViewHolder renders n31 entries as an action tile, not a theme.
        customThemes += n31(1)
        val themeManagerCustomTheme = un5.D().z()
        if (themeManagerCustomTheme.isNotEmpty()) {
            customThemes += themeManagerCustomTheme
        }

        return customThemes
    }

    private fun fetchPreInstalledKeyboards(): List<j03> {
        return un5.D().B()
    }

    private fun fetchOnlineKeyboard() {
        // Runs on viewModelScope, so the fetch is cancelled in onCleared, and the LiveData values
        // are set on the main thread.
        viewModelScope.launch {
            val pageData = DataSetRemoteDataSource.getPageData("theme", "mine_kb")
            val firstSection = pageData?.sections?.firstOrNull()
            val sectionKey = firstSection?.key
            // Only the first section is used; a missing or blank key empties the online list and
            // leaves the group title untouched.
            if (sectionKey.isNullOrBlank()) {
                _onlineKeyboards.value = emptyList()
                return@launch
            }

            val sectionData = DataSetRemoteDataSource.getPageSectionData(sectionKey, 0, 100)

            // The title is set even when sectionData is null; a null item list becomes an empty
            // list, never null.
            _onlineGroupTitle.value = firstSection?.title
            _onlineKeyboards.value = sectionData?.items?.map {
                KeyboardListItem.from(it)
            } ?: emptyList()
        }
    }

    /**
     * Dispatches on theme.O(): 2 expects an oj2, 5 a j44 and 3 a kj0. Any other value deletes
     * nothing but still rescans.
     */
    fun deleteKeyboardTheme(activity: Activity, theme: j03) {
        when (theme.O()) {
            2 -> {
                u44.v(activity, (theme as oj2).B0())
            }

            5 -> {
                try {
                    val packageName: String = (theme as j44).P0()
                    en5.g().e(packageName, false)
                    un5.D().q(theme)
                } catch (e: Exception) {
                    c83.h(e, false)
                }
            }

            3 -> {
                try {
                    val customTheme = theme as? kj0
                    if (customTheme != null) {
                        un5.D().p(customTheme)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Rescans after every branch, including ones whose exception was caught above.
        scanKeyboards()
    }

    /**
     * Unregisters before calling un5.D().h(), so onThemeChange is not delivered to a ViewModel
     * being cleared.
     */
    override fun onCleared() {
        un5.D().f0(this)
        un5.D().h()
        super.onCleared()
    }

    override fun onThemeChange() {
        updateKeyboards()
    }

    /**
     * Re-reads only the custom themes; downloaded, pre-installed and online lists keep their
     * values.
     */
    fun refreshCustomThemes() {
        val customThemesList = fetchCustomThemes()
        _customThemes.value = customThemesList
    }
}
