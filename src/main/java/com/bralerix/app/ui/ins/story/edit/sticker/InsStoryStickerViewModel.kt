/*
 * Keeps the state of the story editor's sticker picker as LiveData. loadStickerResource fills the
 * group list and toggles loading around it. pickSticker turns a chosen sticker's url into a bitmap
 * and publishes it with its group. exitSticker signals that the picker should close. Work runs in
 * viewModelScope, so it stops when the ViewModel is cleared.
 */
package com.bralerix.app.ui.ins.story.edit.sticker

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.md2
import com.chartboost.heliumsdk.impl.Event
import com.chartboost.heliumsdk.impl.zi2
import com.bralerix.app.data.model.sticker.ResStickerElement
import com.bralerix.app.data.model.sticker.ResStickerItem
import kotlinx.coroutines.launch

class InsStoryStickerViewModel : ViewModel() {

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private val _stickerGroupList = MutableLiveData<List<ResStickerItem>>()
    val stickerGroupList: LiveData<List<ResStickerItem>>
        get() = _stickerGroupList

    private val _stickerPick = MutableLiveData<Event<Pair<ResStickerItem, Bitmap>>>()
    val stickerPick: LiveData<Event<Pair<ResStickerItem, Bitmap>>>
        get() = _stickerPick

    private val _stickerExit = MutableLiveData<Event<Boolean>>()
    val stickerExit: LiveData<Event<Boolean>>
        get() = _stickerExit

    fun loadStickerResource() {
        viewModelScope.launch {
            // Setting value directly is allowed because viewModelScope runs on the main
            // dispatcher. Loading becomes false only after the list is published, so observers get
            // the list before loading ends.
            _loading.value = true
            _stickerGroupList.value = loadStickerList()
            _loading.value = false
        }
    }

    private suspend fun loadStickerList(): List<ResStickerItem> {
        return zi2.a.c()
    }

    fun pickSticker(sticker: ResStickerElement, stickerGroup: ResStickerItem) {
        viewModelScope.launch {
            // A sticker without a url ends the coroutine with no update at all.
            val url = sticker.url ?: return@launch
            val context = ke.b().a()
            val bitmap =
                md2.b(
                    url,
                    context
                )
            // With no bitmap, nothing is published and the pick has no visible effect.
            if (bitmap != null) {
                // A new Event is built for every pick, so picking the same sticker twice still sets
                // a distinct value.
                _stickerPick.value = Event(Pair(stickerGroup, bitmap))
            }
        }
    }

    /**
     * This runs outside any coroutine, so it must be called on the main thread, as LiveData's
     * setValue requires.
     */
    fun exitSticker() {
        _stickerExit.value = Event(true)
    }
}
