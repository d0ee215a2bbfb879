/*
 * Backs a bio detail screen. attach stores the pack and the bio, then fetches the highlight page's
 * first section key and posts up to six highlight items. copyOrUnlock copies the bio when oh5.k(),
 * the pack's lock check or the pack's stored flag allows it; otherwise it fires openUnlockPage.
 * unlockResource stores the flag under the pack key and then copies.
 */
package com.bralerix.app.ui.ins.bio

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.LockKt
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.highlight.getAllItems
import com.bralerix.app.data.model.kaomoji.KaomojiContent
import com.bralerix.app.data.model.kaomoji.KaomojiDataItem
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.a3
import com.chartboost.heliumsdk.impl.oh5
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch

/**
 * One bio text of a bio pack. Copying is free for a free pack, for VIP and once the pack is
 * unlocked; otherwise it asks for the unlock sheet. Also loads a few highlight packs to recommend.
 */
class BioDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Unlock flags are kept per pack key in a private preferences file, so they outlast the screen
     * and the process.
     */
    private val prefs = application.getSharedPreferences("bio_unlocked", Context.MODE_PRIVATE)
    private var data: KaomojiDataItem? = null

    var kaomojiContent: KaomojiContent? = null
        private set

    private val _openUnlockPage = MutableLiveData<Unit>()
    val openUnlockPage: LiveData<Unit> = _openUnlockPage

    private val _highLightList = MutableLiveData<List<HighlightItem>?>()
    val highLightList: LiveData<List<HighlightItem>?> = _highLightList

    fun attach(data: KaomojiDataItem?, content: KaomojiContent?) {
        this.data = data
        kaomojiContent = content
        viewModelScope.launch {
            // With no page data or no section, nothing is posted to highLightList.
            val key = DataSetRemoteDataSource.getPageData("highlight", "highlight")?.sections?.firstOrNull()?.key
                ?: return@launch
            // take trims the result to six rows even if the fetch returns more.
            _highLightList.value = DataSetRemoteDataSource.getHighlightData(key, 0, HIGHLIGHT_COUNT).getAllItems().take(HIGHLIGHT_COUNT)
        }
    }

    private fun isUnlocked(): Boolean =
        oh5.k() || LockKt.isFree(data?.lock) || prefs.getBoolean(data?.key ?: "", false)

    fun copyOrUnlock(activity: Activity) {
        if (isUnlocked()) copy(activity) else _openUnlockPage.value = Unit
    }

    fun unlockResource(activity: Activity) {
        // With no attached pack nothing is stored, but the copy still runs.
        data?.key?.let { prefs.edit().putBoolean(it, true).apply() }
        copy(activity)
    }

    private fun copy(activity: Activity) {
        // With no content or no clipboard service the copy stops there and a3.e is not called.
        val text = kaomojiContent?.content ?: return
        val clipboard = activity.getSystemService(ClipboardManager::class.java) ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("bio", text))
        a3.e(activity, R.string.copy_remind)
    }

    companion object {
        private const val HIGHLIGHT_COUNT = 6
    }
}
