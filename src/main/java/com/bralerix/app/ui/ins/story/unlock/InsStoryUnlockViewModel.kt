/*
 * Holds the lock, unlock or saved state of one story image and saves that image to the device
 * gallery. init stores the Uri and derives the first state through refreshUnlockStatus, which can
 * raise a locked state to unlocked but never lowers unlocked or saved. saveToAlbum loads the Uri
 * as a bitmap on the IO dispatcher and hands it to GallerySaver.j. When that yields a Uri, it
 * publishes the Uri and marks the state saved. Loading flags and the saved Uri are wrapped in
 * Event, while the state is a plain Int, so observers get its latest value again.
 */
package com.bralerix.app.ui.ins.story.unlock

import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.GallerySaver
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.Event
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InsStoryUnlockViewModel : ViewModel() {

    /**
     * The state values rise as lock 1, unlocked 2, saved 3, and refreshUnlockStatus never moves a
     * 2 or a 3 back down.
     */
    companion object {
        const val UNLOCK_STATE_LOCK = 1
        const val UNLOCK_STATE_UNLOCKED = 2
        const val UNLOCK_STATE_SAVED = 3
    }

    private val _saveLoading = MutableLiveData<Event<Boolean>>()
    val saveLoading: LiveData<Event<Boolean>> = _saveLoading

    private val _saveAlbumUri = MutableLiveData<Event<Uri>>()
    val saveAlbumUri: LiveData<Event<Uri>> = _saveAlbumUri

    private val _unlockState = MutableLiveData<Int>()
    val unlockState: LiveData<Int> = _unlockState

    /**
     * Set only by init; while it is null, saveToAlbum returns without doing anything.
     */
    private var storyUri: Uri? = null

    fun init(storyUri: Uri?) {
        this.storyUri = storyUri
        refreshUnlockStatus()
    }

    fun refreshUnlockStatus() {
        // An unset state counts as locked, so the first refresh after init depends only on the
        // oh5.a_4.k() check.
        val unlockState = _unlockState.value ?: UNLOCK_STATE_LOCK
        // For example, a current 3 stays 3, and a current 1 becomes 2 only when oh5.a_4.k() is
        // true.
        val state =
            if (unlockState == UNLOCK_STATE_UNLOCKED || unlockState == UNLOCK_STATE_SAVED) unlockState
            else if (oh5.a_4.k()) UNLOCK_STATE_UNLOCKED
            else UNLOCK_STATE_LOCK
        _unlockState.value = state
    }

    fun saveToAlbum() {
        val uri = storyUri ?: return
        viewModelScope.launch {
            try {
                _saveLoading.value = Event(true)
                val context = ke.b().a() ?: return@launch
                // Glide's submit().get() blocks until the bitmap is loaded, so loading and saving
                // run inside withContext(Dispatchers.IO).
                val albumUri = withContext(Dispatchers.IO) {
                    val target = Glide.with(context)
                        .asBitmap()
                        .load(uri)
                        .submit()
                    // The finally block clears the Glide target even when get() throws, so the
                    // request is released on failure as well.
                    try {
                        val bitmap = target.get()
                        val name = "story-${System.currentTimeMillis()}.png"
                        // A null bitmap makes albumUri null, and then neither a Uri nor the saved
                        // state is published.
                        bitmap?.let {
                            GallerySaver.j(it, context, name, "ins_story")
                        }
                    } finally {
                        Glide.with(context).clear(target)
                    }
                }
                // Back on the viewModelScope dispatcher here, so assigning LiveData values
                // directly is allowed.
                _saveLoading.value = Event(false)
                if (albumUri != null) {
                    _saveAlbumUri.value = Event(albumUri)
                    _unlockState.value = UNLOCK_STATE_SAVED
                }
            } catch (e: Exception) {
                _saveLoading.value = Event(false)
                Log.e("InsStory", "saveToAlbum", e)
            }
        }
    }


    /**
     * This returns false before any state is set, although refreshUnlockStatus treats an unset
     * state as locked.
     */
    fun isLockState(): Boolean {
        return _unlockState.value == UNLOCK_STATE_LOCK
    }

    /**
     * The assignment is unconditional, so it also replaces a saved state with unlocked.
     */
    fun unlock() {
        _unlockState.value = UNLOCK_STATE_UNLOCKED
    }
}
