/*
 * Drives a wallpaper detail screen. attach stores a theme pack item, starts turning its wall
 * content into a displayable WallpaperContent, and decides whether the item counts as unlocked.
 * Both results are published through LiveData, and unlock, onSubscribeChange and the initial check
 * can each set itemUnlocked to true. The report methods build one TrackSpec from the intent, the
 * wall content and the attached item, then hand it with the intent to tr4. attach should run
 * first, because unlock, reportApplied and the lock and pack fields of every report read
 * themePackItem.
 */
package com.bralerix.app.ui.wallpaper

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.a
import com.chartboost.heliumsdk.impl.b
import com.chartboost.heliumsdk.impl.c
import com.chartboost.heliumsdk.impl.d
import com.chartboost.heliumsdk.impl.fe
import com.chartboost.heliumsdk.impl.h
import com.chartboost.heliumsdk.impl.k32
import com.chartboost.heliumsdk.impl.o
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.t63
import com.chartboost.heliumsdk.impl.tr4
import com.chartboost.heliumsdk.impl.vq4
import com.kk.wallpaper.pack.WallpaperContent
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.track.TrackSpec
import kotlinx.coroutines.launch

class WallpaperDetailViewModel(application: Application) : AndroidViewModel(application) {

    private val _wallpaper = MutableLiveData<WallpaperContent>()
    val wallpaper: LiveData<WallpaperContent> = _wallpaper

    /**
     * Internal rather than private, so other code in the module can set the unlocked state
     * directly.
     */
    internal val _itemUnlocked = MutableLiveData<Boolean>()
    val itemUnlocked: LiveData<Boolean> = _itemUnlocked

    private var hasWaitUnlockAd = false

    /**
     * Set only by attach; while it is null, unlock and reportApplied do nothing and reports fall
     * back to Lock.DEFAULT and a pack title of "0".
     */
    var themePackItem: ThemePackItem? = null

    fun attach(item: ThemePackItem) {
        themePackItem = item
        item.wallContent?.let { download(it) }
        checkIfUnlocked(item)
    }

    private fun checkIfUnlocked(item: ThemePackItem) {
        val lock = item.lock
        // A missing lock does not count as free: only a lock of type 0, or oh5.k() being true,
        // skips the lookup of stored unlocked items.
        if ((lock != null && lock.type == 0) || oh5.k()) {
            _itemUnlocked.value = true
        } else {
            viewModelScope.launch {
                val unlockedList = t63.y()
                // When the item has no wall content, its key is null, so any stored entry whose
                // key is also null counts as a match.
                _itemUnlocked.value = unlockedList.any { it.key == item.wallContent?.key }
            }
        }
    }

    private fun download(content: WallContent) {
        viewModelScope.launch {
            // The coroutine is tied to viewModelScope, so a download still running when the
            // ViewModel is cleared is cancelled and never published.
            _wallpaper.value = content.download()
        }
    }

    fun unlock() {
        val wallContent = themePackItem?.wallContent ?: return
        viewModelScope.launch {
            // itemUnlocked turns true only after t63.G returns; if that call throws, the state is
            // left unchanged.
            t63.G(wallContent)
            _itemUnlocked.value = true
        }
    }

    fun onSubscribeChange() {
        // This only ever sets true; when oh5.k() is false, the current unlocked state is kept.
        if (oh5.k()) {
            _itemUnlocked.value = true
        }
    }

    val hasWaitAd: Boolean
        get() = hasWaitUnlockAd

    fun waitUnlockAd() {
        hasWaitUnlockAd = true
    }

    fun closeWaitUnlockAd() {
        hasWaitUnlockAd = false
    }

    fun reportApplyClick(intent: Intent?, wallpaperContent: WallContent) {
        if (intent != null) {
            val params = buildWallpaperParams(intent, wallpaperContent, null)
            val packLock = themePackItem?.lock ?: Lock.DEFAULT
            // The pack's lock is added to the params here; reportUnlockClick sends its params
            // without it.
            val withLock = params.d(packLock)
            tr4.f(intent, withLock)
        }
    }

    fun reportUnlockClick(intent: Intent?, wallpaperContent: WallContent) {
        if (intent != null) {
            val params = buildWallpaperParams(intent, wallpaperContent, null)
            tr4.h(intent, params)
        }
    }

    fun reportUnlocked(intent: Intent?, wallpaperContent: WallContent) {
        if (intent != null) {
            val params = buildWallpaperParams(intent, wallpaperContent, null)
            val packLock = themePackItem?.lock ?: Lock.DEFAULT
            val withLock = params.d(packLock)
            tr4.i(intent, withLock)
        }
    }

    /**
     * Reports the attached item's wall content rather than a passed one, and fe.k() runs even when
     * nothing is reported.
     */
    fun reportApplied(intent: Intent?, method: String?) {
        val wallContent = themePackItem?.wallContent
        if (intent != null && wallContent != null) {
            val params = buildWallpaperParams(intent, wallContent, method)
            val packLock = themePackItem?.lock ?: Lock.DEFAULT
            val withLock = params.d(packLock)
            tr4.e(intent, withLock)
        }
        fe.k()
    }

    fun buildWallpaperParams(intent: Intent?, wallpaperContent: WallContent, method: String? = null): TrackSpec {
        // Starts from what h returns for the intent, or a fresh TrackSpec, then overwrites these
        // fields. For example, with no attached item and a null method, tp and target are both
        // "0".
        return (h(intent) ?: TrackSpec()).apply {
            type = vq4.WALLPAPER.typeName
            title = wallpaperContent.title ?: ""
            key = wallpaperContent.key ?: ""
            tp = themePackItem?.title ?: "0"
            unlockList = o(themePackItem?.lock)
            target = method ?: "0"
        }
    }

    // Picks the first available source: video, gravity elements, parallax (if supported), then image.
    private suspend fun WallContent.download(): WallpaperContent {
        val application = getApplication<Application>()
        return when {
            // A video URL wins even when other sources are set; if c returns null, the url is null
            // rather than falling through.
            videoUrl != null -> WallpaperContent(
                url = c(videoUrl, application)?.let(Uri::fromFile)
            )

            gravityImage != null -> WallpaperContent(
                elements = b(gravityImage, application)
            )

            // A parallax source is used only when k32.b returns true for the application;
            // otherwise the image branch is taken.
            parallax != null && k32.b(application) -> WallpaperContent(
                parallax = a(parallax, application)
            )

            else -> WallpaperContent(
                imageUri = imageUrl?.let { c(it, application) }?.let(Uri::fromFile)
            )
        }
    }
}
