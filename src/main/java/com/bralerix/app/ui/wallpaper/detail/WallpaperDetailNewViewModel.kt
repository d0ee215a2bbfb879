/*
 * Drives a wallpaper detail screen and publishes its state through LiveData. initialize fetches
 * the remote resource for a Wallpaper, stores it in wallpaperRes, works out the button status and
 * then downloads the preview files. The status is an Int that moves from wait-unlock, to
 * wait-download after unlock, to downloading, to unlocked. doUnlockOrDownload reads that status to
 * choose between sending an unlock event and running the download.
 */
package com.bralerix.app.ui.wallpaper.detail

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.k32
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.CachedFileDownloader
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.t63
import com.chartboost.heliumsdk.impl.ua6
import com.chartboost.heliumsdk.impl.vq4
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.ya6
import com.kk.wallpaper.pack.WallpaperContent
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bralerix.app.ui.wallpaper.module.WallpaperResContent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

class WallpaperDetailNewViewModel(val intent: Intent) : ViewModel() {
    /**
     * Set by waitUnlockAd, cleared by closeWaitUnlockAd and read through getHasWaitAd; nothing
     * else here touches it.
     */
    private var hasWaitUnlockAd = false

    /**
     * Stays null until a remote fetch in initialize succeeds; while it is null, checkIfUnlocked,
     * downloadResource and unlock do nothing.
     */
    var wallpaperRes: Wallpaper? = null

    private val _previewWallpaper = MutableLiveData<WallpaperContent>()
    val previewWallpaper: LiveData<WallpaperContent> = _previewWallpaper
    private val _profileWallpaper = MutableLiveData<Wallpaper>()
    val profileWallpaper: LiveData<Wallpaper> = _profileWallpaper
    /**
     * Holds one of the STATUS_* codes, or null before checkIfUnlocked has run; doUnlockOrDownload
     * ignores null.
     */
    internal val _wallpaperStatus = MutableLiveData<Int>()

    val wallpaperStatus: LiveData<Int> = _wallpaperStatus
    private val _initializing = MutableLiveData<Boolean>()
    val initializing: LiveData<Boolean> = _initializing

    private val _isError = MutableLiveData<Boolean>()
    val isError: LiveData<Boolean> = _isError

    // 下载进度
    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: MutableLiveData<Int> = _downloadProgress

    // 解锁事件
    private val _unlockEvent = MutableLiveData<Unit>()
    val unlockEvent: LiveData<Unit> = _unlockEvent

    // 解锁方式：默认 "0"，看广告解锁后为 "ad"
    var unlockType = "0"


    /**
     * Checks run in order: a key already in the unlocked list wins, then a lock type equal to
     * LOCK_TYPE_NONE or oh5.k() returning true. A null lock makes the type comparison false, so
     * only oh5.k() decides between wait-download and wait-unlock.
     */
    private fun checkIfUnlocked() {
        wallpaperRes?.let { wallpaper ->
            viewModelScope.launch {
                val unlockedList = t63.y()
                if (unlockedList.any { it.key == wallpaper.key } ) {
                    _wallpaperStatus.value = STATUS_UNLOCKED
                } else if (wallpaper.lock?.type == LOCK_TYPE_NONE || oh5.k()) {
                    _wallpaperStatus.value = STATUS_WAIT_DOWNLOAD
                } else {
                    _wallpaperStatus.value = STATUS_WAIT_UNLOCK
                }
            }
        }
    }

    /**
     * A video URL takes precedence over every image form; after that come gravityImage, then
     * parallax, then imageUrl.
     */
    private suspend fun download(wallpaperContent: WallpaperResContent): WallpaperContent {
        // Without a context an empty WallpaperContent is returned and nothing is downloaded.
        val context = ke.b().a() ?: return WallpaperContent()

        if (wallpaperContent.videoUrl == null) {
            if (wallpaperContent.gravityImage != null) {
                val files =
                    CachedFileDownloader.b(wallpaperContent.gravityImage, context)
                return WallpaperContent(boxElements = files)
            } else if (wallpaperContent.parallax != null && k32.b(context)) {
                val parallaxFiles =
                    CachedFileDownloader.a(wallpaperContent.parallax, context)
                return WallpaperContent(parallax = parallaxFiles)
            } else if (wallpaperContent.imageUrl != null) {
                val file =
                    CachedFileDownloader.c(wallpaperContent.imageUrl, context)
                // A null file leaves the Uri null, so the preview holds no image.
                val uri = file?.let { it1 -> Uri.fromFile(it1) }
                return WallpaperContent(imageUri = uri)
            }
            return WallpaperContent(imageUri = null)
        } else {
            val file =
                CachedFileDownloader.c(wallpaperContent.videoUrl, context)
            val uri = file?.let { it1 -> Uri.fromFile(it1) }
            return WallpaperContent(videoUri = uri)
        }
    }

    private fun downloadResource() {
        val wallpaper = wallpaperRes ?: return
        viewModelScope.launch {
            _wallpaperStatus.value = STATUS_DOWNLOADING
            // There are 21 steps (0, 5, …, 100) with 50–100 ms between them, so the bar takes
            // about 1.05–2.1 s regardless of any transfer.
            for (index in 0..100 step 5) {
                _downloadProgress.value = index
                val duration: Long = (50..100).random(Random.Default).toLong()
                delay(duration)
            }
            // If ua6.a returns null, t63.G is skipped but the status still becomes unlocked.
            ua6.a(wallpaper)?.let { t63.G(it) }
            _wallpaperStatus.value = STATUS_UNLOCKED
        }
    }

    /**
     * Missing values get defaults; for example, a null title with no wallpaperRes and no target
     * gives title "", tp "0" and target "0".
     */
    fun buildWallpaperParams(
        intent: Intent?,
        wallpaperContent: WallContent,
        target: String? = null
    ): TrackSpec {
        val wallpaperTrackSpec = qs5.h(intent) ?: TrackSpec()
        wallpaperTrackSpec.type = vq4.WALLPAPER.typeName
        wallpaperTrackSpec.title = wallpaperContent.title ?: ""
        wallpaperTrackSpec.key = wallpaperContent.key ?: ""
        wallpaperTrackSpec.tp = wallpaperRes?.title ?: "0"
        wallpaperTrackSpec.unlockList = qs5.o(wallpaperRes?.lock)
        wallpaperTrackSpec.target = target ?: "0"
        return wallpaperTrackSpec
    }

    // 根据按钮状态 判断是 弹窗 还是 下载
    fun doUnlockOrDownload() {
        ya6.i(wallpaperRes)
        // Downloading, unlocked and null statuses fall through with no action.
        when (_wallpaperStatus.value) {
            STATUS_WAIT_DOWNLOAD -> {
                downloadResource()
            }
            STATUS_WAIT_UNLOCK -> {
                _unlockEvent.value = Unit
            }
        }
    }

    fun initialize(wallpaper: Wallpaper) {
        _profileWallpaper.value = wallpaper
        viewModelScope.launch {
            _initializing.value = true
            _isError.value = false
            val wallpaperResource: Wallpaper? =
                DataSetRemoteDataSource.getWallpaperResource(wallpaper)
            // On failure wallpaperRes keeps its previous value and only the error flag changes.
            if (wallpaperResource == null) {
                _initializing.value = false
                _isError.value = true
                return@launch
            }
            wallpaperRes = wallpaperResource
            // checkIfUnlocked launches its own coroutine, so the status update is not awaited
            // before the preview download starts.
            checkIfUnlocked()
            val content = wallpaperResource.content
            _previewWallpaper.value = download(content)
            _initializing.value = false

        }
    }

    // 解锁 当前
    fun unlock() {
        // Set before reporting so that later apply reports pass "ad" as the unlock type.
        unlockType = "ad"
        ya6.h(wallpaperRes, "ad")
        wallpaperRes?.let {
          val content =  ua6.a(it)
            // When ua6.a returns null, the status is left unchanged.
            content?.let { e ->
                viewModelScope.launch {
                    t63.G(e)
                    _wallpaperStatus.value = STATUS_WAIT_DOWNLOAD

                }
            }
        }
    }

    fun closeWaitUnlockAd() {
        hasWaitUnlockAd = false
    }


    /// private 变量 getter
    fun getHasWaitAd() = hasWaitUnlockAd

    fun waitUnlockAd() {
        hasWaitUnlockAd = true
    }

    fun reportDetailApply(state: String?) {
        ya6.e(wallpaperRes, unlockType, state)
    }

    fun reportDetailApplyClick() {
        ya6.f(wallpaperRes, unlockType)
    }

    companion object {
        private const val STATUS_WAIT_DOWNLOAD = 1
        private const val STATUS_WAIT_UNLOCK = 2
        private const val STATUS_DOWNLOADING = 3
        private const val STATUS_UNLOCKED = 4
        /**
         * Compared against lock.type in checkIfUnlocked.
         */
        private const val LOCK_TYPE_NONE = 0
    }
}
