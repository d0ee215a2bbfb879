/*
 * Holds the state for a puzzle wallpaper editor and exposes every result through LiveData.
 * loadStory turns a story template into StoryEditRecord values built against a shared safe-zone
 * rect, so attachStorySafeZone and attach should run before it for records and tracking to use
 * real values. loadCropImage decodes a user-picked content Uri off the main thread and posts the
 * bitmap as an Event. saveWallpaper writes a rendered bitmap to a PNG file on the IO dispatcher,
 * then posts progress and either the file Uri or a failure.
 */
package com.bralerix.app.ui.wallpaper.puzzle.create

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.vh4
import com.chartboost.heliumsdk.impl.Event
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.story.edit.StoryEditRecord
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PuzzleWallpaperViewModel : ViewModel() {

    private var template: InsStoryTemplate? = null

    /**
     * Never reassigned, so every record built by loadStory holds this same instance.
     */
    private var storySafeZone = RectF()

    // 模板
    private val _storyRecord = MutableLiveData<StoryEditRecord>()
    val storyRecord: LiveData<StoryEditRecord> get() = _storyRecord

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    // 用于更换壁纸bitmap
    private val _replaceBitmapEvent = MutableLiveData<Event<Bitmap>>()
    val replaceBitmapEvent: LiveData<Event<Bitmap>> get() = _replaceBitmapEvent

    // 保存壁纸结果
    private val _saveWallpaperProgress = MutableLiveData<Int>()
    val saveWallpaperProgress: LiveData<Int> get() = _saveWallpaperProgress
    private val _saveWallpaperFailed = MutableLiveData<Event<Boolean>>()
    val saveWallpaperFailed: LiveData<Event<Boolean>> get() = _saveWallpaperFailed
    private val _saveWallpaperSuccess = MutableLiveData<Uri>()
    val saveWallpaperSuccess: LiveData<Uri> get() = _saveWallpaperSuccess
    /**
     * Becomes true only after a save succeeds, and stays true because nothing here clears the
     * success value.
     */
    val hasCanApply: Boolean
        get() = _saveWallpaperSuccess.value != null

    private var reportPageName: String = ""
    var isUserUnlocked = false
    /**
     * True only when oh5.a_4.k() returns false and isUserUnlocked is also false.
     */
    val hasUnlock: Boolean
        get() = !oh5.a_4.k() && !isUserUnlocked


    fun attach(track: TrackSpec) {
        reportPageName = track.pageName
    }

    fun attachStorySafeZone(safeZone: RectF) {
        // Updated in place: layers loaded before the maker view was laid out hold this same rect.
        storySafeZone.set(safeZone)
    }

    /**
     * Before loadStory sets template, title and key fall back to empty strings; unlockType is left
     * at the TrackSpec default unless requested.
     */
    fun buildReportTrackSpec(isNeedUnlockType: Boolean = false): TrackSpec {
        val trackSpec = TrackSpec()
        trackSpec.type = "puzzle_wallpaper"
        trackSpec.title = template?.title ?: ""
        trackSpec.key = template?.key ?: ""
        trackSpec.pageName = reportPageName
        trackSpec.unlockList = "vip_ad"
        if (isNeedUnlockType) {
            trackSpec.unlockType = if (oh5.a_4.k()) "vip" else "ad"
        }
        return trackSpec
    }

    /**
     * With a non-null thumbUrl, observers get two records in turn, first the thumbnail one and
     * then the full template one, and loading stays true across both.
     */
    fun loadStory(storyTemplate: InsStoryTemplate) {
        template = storyTemplate
        viewModelScope.launch {
            _loading.value = true
            val thumb = storyTemplate.thumbUrl
            thumb?.let {
                _storyRecord.value = StoryEditRecord.createFromThumbUrl(it, storySafeZone)
            }
            _storyRecord.value =
                StoryEditRecord.createFromTemplate(storyTemplate, storySafeZone)
            _loading.value = false
        }
    }

    fun saveWallpaper(bitmap: Bitmap?) {
        // A null bitmap reports failure at once, without launching a coroutine or touching
        // progress.
        if (bitmap == null) {
            _saveWallpaperFailed.value = Event(true)
            return
        }
        viewModelScope.launch {
            val result = bitmap.saveWallpaperToFile()
            // Progress is set to 100 for both outcomes, before the success or failure value is
            // posted.
            _saveWallpaperProgress.value = 100
            if (result == null) {
                _saveWallpaperFailed.value = Event(true)
            } else {
                _saveWallpaperSuccess.value = result
            }
        }
    }

    fun loadCropImage(context: Context, uri: Uri) {
        viewModelScope.launch {
            val bitmap = getCropImage(context, uri)
            // A failed decode is only logged, and only when lt.g is true; no failure LiveData is
            // posted.
            if (bitmap == null) {
                if (lt.g) {
                    Log.e(TAG, "loadCropImage: bitmap is null")
                }
                return@launch
            }
            _replaceBitmapEvent.value = Event(bitmap)
        }
    }

    private suspend fun getCropImage(
        context: Context,
        uri: Uri,
    ): Bitmap? = withContext(Dispatchers.Default) {
        var fd: ParcelFileDescriptor? = null
        try {
            fd = context.contentResolver.openFileDescriptor(uri, "r") ?: return@withContext null
            val fileDescriptor = fd.fileDescriptor
            val options = BitmapFactory.Options().apply {
                // A target density of 0 keeps BitmapFactory from scaling the decoded pixels by
                // screen density.
                inTargetDensity = 0
            }
            val bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
            return@withContext bitmap
        } catch (e: Throwable) {
            e.printStackTrace()
            return@withContext null
        } finally {
            fd?.close()
        }
    }

    /**
     * Returns a file Uri for the written PNG, or null when vh4.a.a() yields no file or writing
     * throws an Exception.
     */
    private suspend fun Bitmap.saveWallpaperToFile(): Uri? {
        return withContext(Dispatchers.IO) {
            try {
                val wallpaperFile = vh4.a.a() ?: return@withContext null
                val stream = wallpaperFile.outputStream()
                // use closes the stream even if compress throws; PNG is lossless, so the quality
                // value 100 has no effect.
                stream.use {
                    this@saveWallpaperToFile.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
                return@withContext wallpaperFile.toUri()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return@withContext null
        }
    }

    companion object {
        private const val TAG = "PuzzleWallpaperViewMode"
    }
}
