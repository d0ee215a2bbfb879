/*
 * Builds and holds the editor screen state for one DIY cool font, looked up by key. attach parses
 * on the IO dispatcher into a ParseResult and then publishes the resource, the item list and an
 * ad-load flag through LiveData. The list has a lowercase section and an uppercase section, each
 * either a letter group or an add placeholder, with at most one feed ad. attachReportTrack stores
 * the page and source that buildReportTrackSpec reuses. Unlock, delete, apply and the report
 * counts all act on the resource that attach loaded, so they see nothing until its coroutine has
 * finished.
 */
package com.quaberia.diy.coolfont.editor

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.av1
import com.chartboost.heliumsdk.impl.g
import com.chartboost.heliumsdk.impl.h
import com.chartboost.heliumsdk.impl.j71
import kotlinx.coroutines.Dispatchers
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.rz0
import com.chartboost.heliumsdk.impl.st1
import com.chartboost.heliumsdk.impl.ue0
import com.chartboost.heliumsdk.impl.v00
import com.quaberia.diy.coolfont.model.create.CoolFontItemLetter
import com.quaberia.diy.coolfont.model.create.DiyCoolFontResource
import com.quaberia.diy.coolfont.model.create.getCharacterCompleteCount
import com.quaberia.diy.coolfont.model.editor.CoolFontEditorGroup
import com.quaberia.diy.coolfont.model.editor.CoolFontEditorItem
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.track.TrackSpec
import com.bralerix.handwriting.model.ContentAdItem
import com.bralerix.handwriting.model.editor.EditItemDone
import com.bralerix.handwriting.model.editor.EditorAddItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoolFontEditorViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set only by attachReportTrack, not by attach, and read through characterPartType when
     * building the report type.
     */
    private var _partType: Int = 0
    /**
     * Cached copy of the loaded resource, read synchronously by hasUnlock, buildReportTrackSpec
     * and applyDiyCoolFont; it stays null until attach's coroutine finishes.
     */
    private var coolFontResource: DiyCoolFontResource? = null

    private val characterPartType: Int
        get() {
            return _partType
        }

    private val _coolFont = MutableLiveData<DiyCoolFontResource?>()
    val coolFont: LiveData<DiyCoolFontResource?> = _coolFont

    private val _loadFeedAd = MutableLiveData<Boolean>()
    val loadFeedAd: LiveData<Boolean> = _loadFeedAd

    private val _items: MutableLiveData<List<Item>> = MutableLiveData()
    val items: LiveData<List<Item>> = _items

    private val _deleteFontResult: MutableLiveData<Boolean> = MutableLiveData()
    val deleteResult: LiveData<Boolean> = _deleteFontResult

    private var reportPageName: String = ""
    private var reportSource: String = ""

    /**
     * Carries everything computed off the main thread back to attach, so all LiveData writes
     * happen after the IO block returns.
     */
    private data class ParseResult(
        val resource: DiyCoolFontResource?,
        val items: List<Item>,
        val hasLoadAd: Boolean
    )

    /**
     * True only when oh5.k() returns false and the loaded resource has lock == 1; a null resource
     * gives false.
     */
    val hasUnlock: Boolean
        get() {
            val isProUser = oh5.k()
            if (!isProUser) {
                val coolFont = coolFontResource
                if (coolFont?.lock == 1) {
                    return true
                }
            }
            return false
        }

    companion object {
        const val TYPE_EDITOR = 1
        const val TYPE_RESULT = 2
        private const val TAG = "CCF/CoolFontEditorViewModel"
    }

    /**
     * The resource is published before the items, so coolFont observers run first. loadFeedAd is
     * posted only in editor mode, the only mode in which parsing tries to insert an ad.
     */
    fun attach(partType: Int, fontKey: String) {
        viewModelScope.launch {
            val result = parseCoolFontEditorItems(partType, fontKey)
            coolFontResource = result.resource
            _coolFont.value = coolFontResource
            if (partType == TYPE_EDITOR) {
                _loadFeedAd.value = result.hasLoadAd
            }
            _items.value = result.items
        }
    }

    /**
     * Clears lock in memory right away so hasUnlock turns false, then persists through rz0.p in a
     * coroutine; the returned code is only logged when lt.g is set.
     */
    fun onUnlockedCoolFont() {
        val current = _coolFont.value ?: return
        current.lock = 0
        coolFontResource?.lock = 0

        viewModelScope.launch {
            val errorCode = rz0.p(current)
            if (lt.g) {
                Log.i(TAG, "onUnlockedCoolFont: errorCode: $errorCode")
            }
        }
    }

    fun attachReportTrack(track: TrackSpec, partType: Int) {
        _partType = partType
        reportPageName = track.pageName
        reportSource = qs5.g(track)
    }

    /**
     * With isUse, the type comes from the completion counts; otherwise it comes from v00.b.a
     * applied to the part type stored by attachReportTrack.
     */
    fun buildReportTrackSpec(isUse: Boolean = false): TrackSpec {
        val track = TrackSpec()
        track.pageName = reportPageName
        qs5.m(track, reportSource)
            .putExtra("diy_type", "cool_font")

        val characterCount = getCharacterCompleteCount(coolFontResource)
        characterCount.addToTrack(track)
        if (isUse) {
            track.type = characterCount.appendCompleteType()
        } else {
            track.type = v00.b.a(characterPartType)
        }
        return track
    }


    // region -------------- 广告 --------------
    fun insertFeedNativeAd() {
        // Does nothing when st1.b.h() returns no ad or attach has not yet produced a list; the
        // list is changed in place and set again so observers are notified.
        val ad = st1.b.h() ?: return
        val list = _items.value ?: return
        addFeedNativeAd(list as MutableList<Item>, ad)
        _items.value = list
    }

    private fun addFeedNativeAd(result: MutableList<Item>, ad: j71) {
        // Keeps at most one ad: an existing ContentAdItem ends the call.
        val index = result.indexOfFirst { it is ContentAdItem }
        if (index != -1) return
        // The ad goes after the first letter section. For an editor list [lower, upper], realIndex
        // is 0 and the ad lands at 1; a result list starts with EditItemDone, so realIndex is 1
        // and the ad lands at 2. With no section found, it is appended.
        val realIndex = result.indexOfFirst {
            it is EditorAddItem || it is CoolFontEditorGroup
        }

        val adItem = ContentAdItem(ad)
        if (realIndex < 0) {
            result.add(adItem)
        } else {
            result.add(realIndex + 1, adItem)
        }

        if (lt.g) {
            Log.i(TAG, "addFeedNativeAd: size = ${result.size} , realIndex = $realIndex")
        }
    }
    // endregion

    // region --------------- 项 ---------------
    private suspend fun parseCoolFontEditorItems(partType: Int, key: String): ParseResult {
        return withContext(Dispatchers.IO) {
            val result = mutableListOf<Item>()
            val coolFont = rz0.l(key)
            // A missing resource still yields both sections, built from empty letters and counts
            // taken from null.
            val coolFontLetters = coolFont?.letters ?: CoolFontItemLetter.empty()
            // The done item is added only in result mode and always sits first.
            if (partType == TYPE_RESULT) {
                result.add(EditItemDone(1))
            }

            val characterCount = getCharacterCompleteCount(coolFont)
            var ad: j71? = null
            // 小写字母
            val lowTitle = g(R.string.font_edit_lower_letter_text)
            // A complete lowercase set becomes group 0 of letter items; otherwise an EditorAddItem
            // shows progress text built from 0 and av1.c(0). The uppercase branch below mirrors
            // this with id 1.
            if (characterCount.hasCompleteLowerCaseLetters) {
                val items = coolFontLetters.lowCase.toEditorItems()
                result.add(CoolFontEditorGroup(groupId = 0, title = lowTitle, items))
            } else {
                val text = h(R.string.font_edit_progress_text, 0, av1.c(0))
                result.add(
                    EditorAddItem(
                        0,
                        lowTitle,
                        text
                    )
                )
            }

            // 大写字母
            val upperTitle = g(R.string.font_edit_uppercase_letter_text)
            if (characterCount.hasCompleteUpperCaseLetters) {
                val items = coolFontLetters.upperCase.toEditorItems()
                result.add(CoolFontEditorGroup(groupId = 1, title = upperTitle, items))
            } else {
                val text = h(R.string.font_edit_progress_text, 0, av1.c(1))
                result.add(
                    EditorAddItem(
                        1,
                        upperTitle,
                        text
                    )
                )
            }

            // In result mode ad stays null, so hasLoadAd is true, but attach ignores the flag for
            // that mode.
            if (partType == TYPE_EDITOR) {
                ad = st1.b.h()
                if (ad != null) {
                    addFeedNativeAd(result, ad)
                }
            }
            // an ad still has to be loaded when none could be inserted here
            ParseResult(coolFont, result, ad == null)
        }
    }

    private fun List<String>.toEditorItems(): List<CoolFontEditorItem> {
        return this.map {
            CoolFontEditorItem(value = it)
        }
    }
    // endregion

    // region -------------- 删除Item -------------
    fun deleteItem() {
        viewModelScope.launch {
            val coolKey = _coolFont.value?.key ?: ""
            val errorCode = rz0.d(coolKey)
            if (lt.g) {
                Log.i(TAG, "deleteItem: coolKey = $coolKey , errorCode: $errorCode")
            }
            // Only code 1 counts as success; every other code posts false.
            val isSuccess = errorCode == 1
            _deleteFontResult.value = isSuccess
        }
    }
    // endregion

    fun applyDiyCoolFont(context: Context) {
        val coolFont = coolFontResource
        if (coolFont == null) {
            Log.e(TAG, "applyDiyCoolFont: coolFont is null")
            return
        }
        // Works on the cached resource; the outcome of c is only logged, nothing is published.
        val repository = ue0.n()
        val isSuccess = repository.c(context, coolFont, true)
        if (lt.g) {
            Log.i(TAG, "applyDiyCoolFont: isSuccess: $isSuccess")
        }
    }
}
