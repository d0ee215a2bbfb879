/*
 * Tracks one keyboard theme for its detail page through loading, unlocking, downloading and
 * preview. fetchThemeDetail has to run first: it sets themeId, which the unlock, download,
 * broadcast and report calls all use. Through onDetail it also chooses the starting unlock state
 * before marking the info as loaded. Download progress comes from broadcasts that the page hands
 * to handleDownload. The unlock and download flags persist through cf5 under a prefix followed by
 * the theme key.
 */
package com.bralerix.app.main.keyboard.detail

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.LockKt
import com.bralerix.app.data.model.common.ViewState
import com.bralerix.app.data.model.keyboard.KeyboardDetail
import com.bralerix.app.track.TrackSpec
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.ThemeManager
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.tr4
import com.chartboost.heliumsdk.impl.uk2
import com.chartboost.heliumsdk.impl.yv2
import com.kikatech.theme.PackThemeDownloader
import kotlinx.coroutines.launch

/**
 * A keyboard theme's detail: its info from the content server and its unlock state
 * (1 locked, 2 unlocked, 3 downloading, 4 download failed, 5 downloaded / ready to apply).
 */
class KeyboardDetailViewModel : ViewModel() {

    /** Asks the detail page to open the try-out keyboard with this theme. */
    data class ApplyState(val themeId: String?, val source: String?)

    /**
     * ViewState states are 1 loading, 2 loaded and 3 failed; the detail is read back through the
     * field named date.
     */
    private val _themeInfoState = MutableLiveData<ViewState<KeyboardDetail?>>()
    val themeInfoState: LiveData<ViewState<KeyboardDetail?>> = _themeInfoState

    private val _unlockState = MutableLiveData<Int>()
    val unlockState: LiveData<Int> = _unlockState

    /**
     * Download percentage, reset to 0 at the start of each download.
     */
    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = _downloadProgress

    private val _previewApplyState = MutableLiveData<ApplyState>()
    val previewApplyState: LiveData<ApplyState> = _previewApplyState

    private var themeId = ""

    /**
     * True only after onDetail has posted state 2.
     */
    fun isDataLoaded(): Boolean = _themeInfoState.value?.state == 2

    fun fetchThemeDetail(id: String, cached: KeyboardDetail?) {
        themeId = id
        // A cached detail for the same key skips the server; a cache holding another theme's key
        // is ignored and the server is asked.
        if (cached != null && cached.key == id) {
            onDetail(cached)
            return
        }
        _themeInfoState.value = ViewState(1, null)
        viewModelScope.launch {
            val item = DataSetRemoteDataSource.getResourceData(id)
            if (item == null) {
                // A null result from getResourceData gives state 3.
                _themeInfoState.value = ViewState(3, null)
            } else {
                val detail = KeyboardDetail(id, item.title, item.author?.name, item.author?.avatar.orEmpty(), item.thumbUrl.orEmpty(), item.lock)
                yv2.f(KEY_DETAIL_CACHE, detail)
                onDetail(detail)
            }
        }
    }

    private fun onDetail(detail: KeyboardDetail) {
        // Checks run in order, so a stored download flag whose file still exists gives 5 ahead of
        // any unlock. A flag whose file is gone falls through to 2 or 1. State 2 needs oh5.k() to
        // be true, a free lock or a stored unlock flag.
        _unlockState.value = when {
            cf5.a(KEY_DOWNLOADED + detail.key, false) && PackThemeDownloader.file(ke.b().a(), detail.key).exists() -> 5
            oh5.k() || LockKt.isFree(detail.lock) || cf5.a(KEY_UNLOCKED + detail.key, false) -> 2
            else -> 1
        }
        // The unlock state is set first, so observers of the info state already see the matching
        // unlock state.
        _themeInfoState.value = ViewState(2, detail)
    }

    /** After subscribing, a locked theme becomes free. */
    fun onSubscribeChange() {
        // Moves only 1 to 2; the download states 3, 4 and 5 are left alone.
        if (oh5.k() && _unlockState.value == 1) _unlockState.value = 2
    }

    fun unlockTheme() {
        cf5.e(KEY_UNLOCKED + themeId, true)
        _unlockState.value = 2
    }

    fun downloadTheme() {
        // State 3 lasts until handleDownload sets 5 or 4.
        _unlockState.value = 3
        _downloadProgress.value = 0
        // The preview image comes from the loaded detail and is null if the detail has not loaded.
        PackThemeDownloader.download(ke.b().a(), themeId, _themeInfoState.value?.date?.previewImg)
    }

    /** The pack-theme downloader's broadcasts: progress (0..100) and status (1 done, 2 failed) for a theme. */
    fun handleDownload(intent: Intent?) {
        // Null intents and broadcasts for any other theme are ignored, so another theme's download
        // does not change this page.
        if (intent == null || intent.getStringExtra(EXTRA_PACKAGE) != themeId) return
        when (intent.action) {
            ACTION_PROGRESS -> _downloadProgress.value = intent.getIntExtra(EXTRA_PROGRESS, 0)
            // A missing status reads as 0, which, like every value other than STATUS_DONE, sets
            // state 4.
            ACTION_STATUS -> if (intent.getIntExtra(EXTRA_STATUS, 0) == STATUS_DONE) {
                // The flag is stored before state 5 is posted, so a later onDetail also finds it
                // while the file exists.
                cf5.e(KEY_DOWNLOADED + themeId, true)
                ThemeManager.getInstance().addFontLoadListener(null)
                _unlockState.value = 5
            } else {
                _unlockState.value = 4
            }
        }
    }

    fun applyThemePreview() {
        _previewApplyState.value = ApplyState(themeId, "keyboard_detail")
    }

    fun buildKeyboardParams(intent: Intent?): TrackSpec {
        val detail = _themeInfoState.value?.date
        val spec = TrackSpec().apply {
            pageName = uk2.q(intent)
            type = "keyboard"
            key = themeId
            title = detail?.title.orEmpty()
        }
        return qs5.c(spec, detail?.lock)
    }

    private fun report(intent: Intent?, block: (Intent, TrackSpec) -> Unit) {
        // A null intent becomes an empty Intent for the tracking call, while buildKeyboardParams
        // still receives the original null.
        block(intent ?: Intent(), buildKeyboardParams(intent))
    }

    fun reportDetailShow(intent: Intent?) = report(intent, tr4::g)

    fun reportUnlockClick(intent: Intent?) = report(intent, tr4::h)

    fun reportUnlocked(intent: Intent?) = report(intent, tr4::i)

    /**
     * Makes the same tr4.i call as reportUnlocked.
     */
    fun reportUnlockedForFree(intent: Intent?) = report(intent, tr4::i)

    fun reportApplyClick(intent: Intent?) = report(intent, tr4::f)

    fun reportApplied(intent: Intent?) = report(intent, tr4::e)

    companion object {
        private const val KEY_DETAIL_CACHE = "theme_detail"
        // Preference keys for each theme are these prefixes followed by the theme key.
        private const val KEY_UNLOCKED = "keyboard_unlocked_"
        private const val KEY_DOWNLOADED = "keyboard_downloaded_"
        // Broadcast actions and extras that handleDownload matches against.
        const val ACTION_STATUS = "com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED"
        const val ACTION_PROGRESS = "com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED"
        const val EXTRA_PACKAGE = "package_name"
        const val EXTRA_PROGRESS = "progress"
        const val EXTRA_STATUS = "status"
        private const val STATUS_DONE = 1
    }
}
