/*
 * Holds the story editor's state and turns UI requests into LiveData updates. The loadStory
 * overloads build a StoryEditRecord from a gallery Uri or a template and toggle loading around
 * that work. addText and changeBackground publish a new text layer or background bitmap wrapped in
 * Event, and makeStory writes the finished bitmap to a PNG file and publishes its Uri. Records and
 * text layers are built against storySafeZone, so attachStorySafeZone must run before these calls
 * for them to use the real zone. All work runs in viewModelScope, with file writing and decoding
 * moved to Dispatchers.IO.
 */
package com.bralerix.app.ui.ins.story.edit

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.c33
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.md2
import com.chartboost.heliumsdk.impl.Event
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class InsStoryEditViewModel : ViewModel() {

    private val _storyRecord = MutableLiveData<StoryEditRecord>()
    val storyRecord: LiveData<StoryEditRecord> = _storyRecord

    private val _addStoryLayer = MutableLiveData<Event<c33>>()
    val addStoryLayer: LiveData<Event<c33>> = _addStoryLayer

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _galleryBackground = MutableLiveData<Event<Bitmap>>()
    val galleryBackground: LiveData<Event<Bitmap>> = _galleryBackground

    private val _makeStoryUri = MutableLiveData<Event<Uri>>()
    val makeStoryUri: LiveData<Event<Uri>> = _makeStoryUri

    private val _storyMakeLoading = MutableLiveData<Event<Boolean>>()
    val storyMakeLoading: LiveData<Event<Boolean>> = _storyMakeLoading

    /**
     * Starts as an empty rectangle; it keeps the caller's RectF object itself, so later changes
     * the caller makes to it are seen here.
     */
    private var storySafeZone = RectF()

    fun addText() {
        val context = ke.b().a()
        val text = context.getString(R.string.ins_story_edit_text_hint)
        val textFontSize =
            context.resources?.getDimensionPixelSize(R.dimen.ins_story_edit_text_size) ?: 0
        val textItem =
            StoryEditRecord.createTextLayer(text, Color.WHITE, textFontSize.toFloat(), null, storySafeZone)
        // No layer is published when createTextLayer returns null.
        textItem?.let {
            _addStoryLayer.value = Event(it)
        }
    }

    fun loadStory(galleryUri: Uri) {
        viewModelScope.launch {
            _loading.value = true
            _storyRecord.value = StoryEditRecord.createFromUri(galleryUri, storySafeZone)
            _loading.value = false
        }
    }

    fun loadStory(storyTemplate: InsStoryTemplate) {
        viewModelScope.launch {
            _loading.value = true
            // Record from the thumbnail first, then the full template record
            storyTemplate.thumbUrl?.let {
                _storyRecord.value = StoryEditRecord.createFromThumbUrl(it, storySafeZone)
            }
            _storyRecord.value = StoryEditRecord.createFromTemplate(storyTemplate, storySafeZone)
            _loading.value = false
        }
    }

    fun attachStorySafeZone(safeZone: RectF) {
        storySafeZone = safeZone
    }

    fun changeBackground(galleryUri: Uri) {
        viewModelScope.launch {
            val background = withContext(Dispatchers.IO) {
                md2.a(galleryUri, ke.b().a())
            }
            // A null result leaves galleryBackground unchanged.
            background?.let {
                _galleryBackground.value = Event(it)
            }
        }
    }

    fun makeStory(bitmap: Bitmap, outFile: File) {
        viewModelScope.launch {
            _storyMakeLoading.value = Event(true)
            // Write the bitmap as PNG; null when writing fails
            val uri = withContext(Dispatchers.IO) {
                var fileUri: Uri? = null
                try {
                    val fos = FileOutputStream(outFile)
                    fos.use {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                    fileUri = Uri.fromFile(outFile)
                } catch (e: Exception) {
                    // fileUri is assigned last in the try block, so a failure in opening,
                    // compressing or closing the file returns null here.
                    return@withContext fileUri
                }
                fileUri
            }
            // The flag is cleared whether or not the write succeeded; only a non-null Uri reaches
            // makeStoryUri.
            _storyMakeLoading.value = Event(false)
            uri?.let {
                _makeStoryUri.value = Event(it)
            }
        }
    }
}
