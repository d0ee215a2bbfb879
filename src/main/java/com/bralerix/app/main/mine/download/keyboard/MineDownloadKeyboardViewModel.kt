/*
 * Builds the lists shown by the downloaded-keyboards screen from the ThemeManager singleton and
 * publishes them as LiveData. Construction registers a theme-change listener and runs a first
 * scan. updateKeyboards reads the downloaded, preinstalled and custom themes synchronously, then
 * starts a coroutine that loads one remote section of online keyboards. deleteKeyboardTheme
 * removes a theme according to its type and rescans, while refreshCustomThemes re-reads only the
 * custom list. Every update writes LiveData with setValue, so all these paths must run on the main
 * thread.
 */
package com.bralerix.app.main.mine.download.keyboard

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.c83
import com.chartboost.heliumsdk.impl.BaseTheme
import com.chartboost.heliumsdk.impl.CoolFontTheme
import com.chartboost.heliumsdk.impl.CustomTheme
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.ActionTile
import com.chartboost.heliumsdk.impl.InstalledTheme
import com.chartboost.heliumsdk.impl.ThemeChangeNotifier
import com.chartboost.heliumsdk.impl.u44
import com.chartboost.heliumsdk.impl.ThemeManager
import com.kikatech.theme.PackThemeDownloader
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import kotlinx.coroutines.launch

/**
 * Registers itself with ThemeChangeNotifier as a listener when created and unregisters in onCleared, so
 * theme changes re-read every list while the screen is alive.
 */
class MineDownloadKeyboardViewModel : ViewModel() {

    companion object {
        private const val TAG = "MineDownloadKeyboardVie"
    }

    private val _preInstalledKeyboards = MutableLiveData<List<BaseTheme>>()
    val preInstalledKeyboards: LiveData<List<BaseTheme>> get() = _preInstalledKeyboards

    private val _downloadedKeyboards = MutableLiveData<List<BaseTheme>>()
    val downloadedKeyboards: LiveData<List<BaseTheme>> get() = _downloadedKeyboards

    private val _onlineGroupTitle = MutableLiveData<String>()
    val onlineGroupTitle: LiveData<String> get() = _onlineGroupTitle

    private val _onlineKeyboards = MutableLiveData<List<KeyboardListItem>>()
    val onlineKeyboards: LiveData<List<KeyboardListItem>> get() = _onlineKeyboards

    /**
     * Typed Any because the list mixes the leading ActionTile with the custom themes from
     * ThemeManager.
     */
    private val _customThemes = MutableLiveData<List<Any>>()
    val customThemes: LiveData<List<Any>> get() = _customThemes

    /**
     * Held as one Runnable instance so the same reference passed to addListener can be handed to
     * removeListener in onCleared; a new lambda there would not match.
     */
    private val themeListener = Runnable { onThemeChange() }

    init {
        ThemeChangeNotifier.addListener(themeListener)
        scanKeyboards()
    }

    /**
     * Used by init and deleteKeyboardTheme; the theme-change listener calls updateKeyboards
     * directly and so skips the addThemeLoadListener call.
     */
    private fun scanKeyboards() {
        updateKeyboards()
        ThemeManager.getInstance().addThemeLoadListener(null)
    }

    private fun updateKeyboards() {
        val downloaded = fetchDownloadedKeyboards()
        val preInstalled = fetchPreInstalledKeyboards()
        val customThemesList = fetchCustomThemes()

        // Each setValue notifies active observers at once, so observers of downloadedKeyboards run
        // before the preinstalled and custom lists change.
        _downloadedKeyboards.value = downloaded
        _preInstalledKeyboards.value = preInstalled
        _customThemes.value = customThemesList
        if (downloaded.isEmpty() && customThemesList.isEmpty()) {
            _onlineKeyboards.value = emptyList()
        } else {
            fetchOnlineKeyboard()
        }
    }

    private fun fetchDownloadedKeyboards(): List<BaseTheme> {
        val themes = mutableListOf<BaseTheme>()

        // Installed APK themes come first and cool-font themes after; each source is added only
        // when its lt flag is true, so with both flags false the list is empty.
        if (lt.j) {
            val apkThemes = ThemeManager.getInstance().installedThemes
            themes += apkThemes
        }
        if (lt.q) {
            val packThemes = ThemeManager.getInstance().coolFonts
            themes += packThemes
        }
        return themes
    }

    private fun fetchCustomThemes(): List<Any> {
        val customThemes = mutableListOf<Any>()
        // The ActionTile(1) entry always comes first, ahead of any stored custom theme;
        // KeyboardItemViewHolder renders ActionTile entries as an action tile, not a theme.
        customThemes += ActionTile(1)
        val themeManagerCustomTheme = ThemeManager.getInstance().customThemes
        if (themeManagerCustomTheme.isNotEmpty()) {
            customThemes.addAll(themeManagerCustomTheme)
        }

        return customThemes
    }

    private fun fetchPreInstalledKeyboards(): List<BaseTheme> {
        return ThemeManager.getInstance().themeList
    }

    private fun fetchOnlineKeyboard() {
        // viewModelScope cancels this coroutine when the ViewModel is cleared; earlier launches
        // are not cancelled by a new update, so whichever finishes last sets the list.
        viewModelScope.launch {
            val pageData = DataSetRemoteDataSource.getPageData("theme", "mine_kb")
            // Only the first section is used; a missing page, no sections, or a null or blank key
            // clear the online list and leave the group title unchanged.
            val firstSection = pageData?.sections?.firstOrNull()
            val sectionKey = firstSection?.key
            if (sectionKey.isNullOrBlank()) {
                _onlineKeyboards.value = emptyList()
                return@launch
            }

            val sectionData = DataSetRemoteDataSource.getPageSectionData(sectionKey, 0, 100)

            _onlineGroupTitle.value = firstSection?.title
            // A null response or null items list becomes an empty list rather than keeping the
            // previous items.
            _onlineKeyboards.value = sectionData?.items?.map {
                KeyboardListItem.from(it)
            } ?: emptyList()
        }
    }

    /**
     * Dispatches on theme.type: 2 expects an InstalledTheme, 5 a CoolFontTheme and 3 a CustomTheme. Any other value deletes
     * nothing but still rescans.
     */
    fun deleteKeyboardTheme(activity: Activity, theme: BaseTheme) {
        when (theme.type) {
            2 -> {
                // Unlike the other branches this cast is not inside a try, so a non-InstalledTheme
                // here throws ClassCastException and scanKeyboards is not reached.
                u44.v(activity, (theme as InstalledTheme).packageName)
            }

            5 -> {
                try {
                    val packageName: String = (theme as CoolFontTheme).packageName
                    // File.delete returns false for a missing file instead of throwing, so
                    // removeCoolFont still runs when the pack file is already gone; a failed cast
                    // goes to c83.h and skips both steps.
                    PackThemeDownloader.file(activity, packageName).delete()
                    ThemeManager.getInstance().removeCoolFont(theme)
                } catch (e: Exception) {
                    c83.h(e, false)
                }
            }

            3 -> {
                try {
                    // A safe cast: a type-3 theme that is not a CustomTheme is skipped without an
                    // exception.
                    val customTheme = theme as? CustomTheme
                    if (customTheme != null) {
                        ThemeManager.getInstance().removeCustomTheme(customTheme)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        scanKeyboards()
    }

    /**
     * Unregisters before cancelling the theme loading, so onThemeChange is not delivered to a ViewModel
     * being cleared.
     */
    override fun onCleared() {
        ThemeChangeNotifier.removeListener(themeListener)
        ThemeManager.getInstance().cancelThemeLoading()
        super.onCleared()
    }

    private fun onThemeChange() {
        updateKeyboards()
    }

    /**
     * Re-reads only the custom themes; the downloaded, preinstalled and online lists keep their
     * current values.
     */
    fun refreshCustomThemes() {
        val customThemesList = fetchCustomThemes()
        _customThemes.value = customThemesList
    }
}
