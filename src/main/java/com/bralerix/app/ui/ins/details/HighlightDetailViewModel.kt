/*
 * Splits one highlight pack's icons into locked and unlocked lists. Icon URLs unlocked by an ad
 * are kept in private preferences under the pack's key, or under its title when the key is null.
 * attachResource must run first, because the pack key and the track spec come from it. The screen
 * hands over its picked icons with setSelectList. unlockSelectItems moves the picked icons whose
 * e() is false into the unlocked list and adds their f() values to the stored set. The save
 * methods download icons one at a time through Glide into the gallery, publishing a status, a
 * percentage progress and a tracking event.
 */
package com.bralerix.app.ui.ins.details

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.track.TrackSpec
import com.bumptech.glide.Glide
import com.chartboost.heliumsdk.impl.j72
import com.chartboost.heliumsdk.impl.GallerySaver
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.Event
import com.chartboost.heliumsdk.impl.zs5
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Icons of one highlight pack split into locked and unlocked ones; icons unlocked by an ad are
 * remembered per pack. Saving writes the picked icons to the gallery.
 * status: 0 idle, 3 saving, 4 saved, 5 saved with failures.
 */
class HighlightDetailViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = application.getSharedPreferences("highlight_unlocked", Context.MODE_PRIVATE)
    private var item: HighlightItem? = null
    private var trackSpec: TrackSpec? = null
    /**
     * A copy is kept, so later changes to the caller's list do not change the selection.
     */
    private var selectList: List<j72> = emptyList()

    var saveModel = 0
    var saveSource = 0
    var waitAutoUnlockDialog = false
    var isInitDefault = false

    val unlockedSize: Int
        get() = unlockedUrls().size

    private val _status = MutableLiveData(0)
    val status: LiveData<Int> = _status

    private val _downloadingProgress = MutableLiveData<Int>()
    val downloadingProgress: LiveData<Int> = _downloadingProgress

    private val _saveItemEvent = MutableLiveData<Unit>()
    val saveItemEvent: LiveData<Unit> = _saveItemEvent

    private val _saveAllEvent = MutableLiveData<Event<Boolean>>()
    val saveAllEvent: LiveData<Event<Boolean>> = _saveAllEvent

    private val _lockItems = MutableLiveData<List<j72>>()
    val lockItems: LiveData<List<j72>> = _lockItems

    private val _unlockedItems = MutableLiveData<List<j72>>()
    val unlockedItems: LiveData<List<j72>> = _unlockedItems

    /**
     * Falls back to the title, so a pack without a key still gets its own stored set.
     */
    private fun packKey() = item?.key ?: item?.title ?: ""

    private fun unlockedUrls(): Set<String> = prefs.getStringSet(packKey(), null) ?: emptySet()

    fun isVip(): Boolean = oh5.k()

    fun attachResource(item: HighlightItem?, trackSpec: TrackSpec?) {
        this.item = item
        this.trackSpec = trackSpec
        val unlocked = unlockedUrls()
        // Each icon's flag depends on whether its URL is in the stored set. A pack without configs
        // yields two empty lists.
        val all = item?.highlightContent?.hlConfigs?.map { j72(it.url, it.url in unlocked) } ?: emptyList()
        _unlockedItems.value = all.filter { it.e() }
        _lockItems.value = all.filter { !it.e() }
    }

    fun setSelectList(list: List<j72>) {
        selectList = list.toList()
    }

    /** After an unlock ad: the picked locked icons become unlocked for good. */
    fun unlockSelectItems() {
        val locked = selectList.filter { !it.e() }
        if (locked.isEmpty()) return
        locked.forEach { it.g() }
        // A new set is built and written instead of changing the set that getStringSet returned,
        // which SharedPreferences callers must not modify.
        prefs.edit().putStringSet(packKey(), unlockedUrls() + locked.map { it.f() }).apply()
        _lockItems.value = _lockItems.value.orEmpty().filter { !it.e() }
        _unlockedItems.value = _unlockedItems.value.orEmpty() + locked
    }

    /** The hand-unlock dialog's ad was watched: unlock and save the whole selection. */
    fun unlockAndSaveAll() {
        // The selection is stored as unlocked before the save request is posted, so the stored set
        // changes even if no save follows.
        unlockSelectItems()
        _saveAllEvent.value = Event(true)
    }

    fun saveAllItems(activity: Activity) = save(activity, selectList)

    fun saveSelectItems(activity: Activity, list: List<j72>?) = save(activity, list.orEmpty())

    /**
     * Saves only the first picked icon.
     */
    fun saveSingleItem(activity: Activity) = save(activity, selectList.take(1))

    private fun save(activity: Activity, list: List<j72>) {
        // An empty list changes no state and sends no event.
        if (list.isEmpty()) return
        val context = activity.applicationContext
        // Status 3 and progress 0 are set before the coroutine starts, so the screen sees the save
        // begin at once.
        _status.value = 3
        _downloadingProgress.value = 0
        viewModelScope.launch {
            var saved = 0
            list.forEachIndexed { index, option ->
                val ok = withContext(Dispatchers.IO) {
                    runCatching {
                        val target = Glide.with(context).asBitmap().load(option.f()).submit()
                        try {
                            val bitmap: Bitmap = target.get()
                            // An icon counts as saved when GallerySaver.j returns non-null. The
                            // timestamp plus the index keeps file names apart within one save.
                            GallerySaver.j(bitmap, context, "highlight_${System.currentTimeMillis()}_$index", "highlight") != null
                        } finally {
                            // The Glide target is cleared even when get() throws, which releases
                            // its request.
                            Glide.with(context).clear(target)
                        }
                    }.getOrDefault(false)
                }
                // A failed icon still advances progress, which is a whole percent of the list: 3
                // icons give 33, 66, then 100.
                if (ok) saved++
                _downloadingProgress.value = (index + 1) * 100 / list.size
            }
            // Status 4 only when every icon saved. One failure gives 5 and a save_fail event.
            _status.value = if (saved == list.size) 4 else 5
            report(if (saved == list.size) "save_success" else "save_fail")
        }
    }

    /**
     * Each event starts a fresh spec with the pack's key and title, empty when no pack is
     * attached. It adds the attached spec's page name when present and the optional extra.
     */
    private fun report(event: String, extra: Pair<String, String>? = null) {
        val spec = TrackSpec().apply {
            key = item?.key ?: ""
            title = item?.title ?: ""
            trackSpec?.pageName?.let { pageName = it }
            extra?.let { putExtra(it.first, it.second) }
        }
        zs5.a("highlight_detail_page", event, spec)
    }

    fun reportDetailSaveClick() = report("save_click", "source" to saveSource.toString())

    fun reportDetailItemClick(option: j72) = report("item_click", "locked" to (!option.e()).toString())

    fun reportAddClick(option: j72) = report("add_click", "locked" to (!option.e()).toString())
}
