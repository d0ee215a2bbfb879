/*
 * Loads an icon pack's icons into items and builds the tracking specs for their events. attach
 * must run first: it records the pack that packSpec bases every spec on, fetches the detail and
 * marks each icon as unlocked or not. unlockIcon writes the per-icon flag that a later attach
 * reads, and onSubscribeChange flips the icons that are already loaded.
 */
package com.bralerix.app.detail.icon

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.LockKt
import com.bralerix.app.data.model.icon.Icon
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.track.TrackSpec
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.cd
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.tr4
import com.chartboost.heliumsdk.impl.vq4
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The icons of one icon pack, their unlock state (kept in the settings) and their events. */
class IconsDetailViewModel : ViewModel() {
    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items
    private var pack: ThemePackItem? = null

    fun attach(item: ThemePackItem) {
        pack = item
        viewModelScope.launch {
            // A null pack key skips the fetch, so items becomes an empty list.
            val detail = item.key?.let { DataSetRemoteDataSource.getThemePackDetail(it) }
            // Flags are read on the IO dispatcher. The assignment to _items happens back in
            // viewModelScope's main-thread context.
            _items.value = withContext(Dispatchers.IO) {
                // An icon is unlocked if oh5.k() is true, its lock is free, or cf5.a returns true
                // for icon_unlocked_ plus its key. Icons without a key can only be unlocked the
                // first two ways.
                detail?.icons.orEmpty().map { icon ->
                    val unlocked = oh5.k() || LockKt.isFree(icon.lock) ||
                        (icon.key != null && cf5.a(UNLOCKED_PREFIX + icon.key, false))
                    Icon(icon.key, icon.url, icon.pkg, icon.pkg?.let { cd.b(it) }, unlocked)
                }
            }
        }
    }

    fun unlockIcon(icon: Icon) {
        // A null key writes nothing. attach checks this same prefixed key.
        icon.key?.let { cf5.e(UNLOCKED_PREFIX + it, true) }
    }

    /** A new subscription unlocks every icon. */
    fun onSubscribeChange() {
        val list = _items.value ?: return
        if (!oh5.k()) return
        // The Icons are changed in place, then a copied list is posted so observers receive a new
        // list object.
        list.forEach { (it as? Icon)?.unlocked = true }
        _items.value = list.toList()
    }

    /**
     * Without an attached pack, the spec starts empty.
     */
    private fun packSpec(): TrackSpec = pack?.let { tr4.a(vq4.THEME_PACK, it) } ?: TrackSpec()

    fun buildIconParams(intent: Intent?, icon: Icon): TrackSpec =
        packSpec().apply { target = icon.key ?: "" }

    fun buildIconsParams(intent: Intent?, icons: List<Icon>, count: Int, total: Int): TrackSpec =
        packSpec().apply {
            // Keys are joined with commas and null keys become empty strings. The count reads like
            // "2/5" for two of five.
            target = icons.joinToString(",") { it.key ?: "" }
            putExtra("count", "$count/$total")
        }

    /**
     * This and every other report method do nothing when intent is null.
     */
    fun reportApplied(intent: Intent?, icon: Icon) {
        intent?.let { tr4.e(it, buildIconParams(it, icon)) }
    }

    fun reportApplied(intent: Intent?, icons: List<Icon>, installed: List<Icon>) {
        intent?.let { tr4.e(it, buildIconsParams(it, installed, installed.size, icons.size)) }
    }

    fun reportApplyClick(intent: Intent?, icon: Icon) {
        intent?.let { tr4.f(it, buildIconParams(it, icon)) }
    }

    fun reportApplyClick(intent: Intent?, icons: List<Icon>, installing: List<Icon>) {
        intent?.let { tr4.f(it, buildIconsParams(it, installing, installing.size, icons.size)) }
    }

    fun reportUnlockClick(intent: Intent?, icon: Icon) {
        intent?.let { tr4.h(it, buildIconParams(it, icon)) }
    }

    fun reportUnlockClick(intent: Intent?, icons: List<Icon>) {
        // Both sides of the count are the list size, for example "3/3".
        intent?.let { tr4.o(it, buildIconsParams(it, icons, icons.size, icons.size)) }
    }

    fun reportUnlocked(intent: Intent?, icon: Icon) {
        intent?.let { tr4.i(it, buildIconParams(it, icon)) }
    }

    fun reportUnlocked(intent: Intent?, icons: List<Icon>) {
        // Only icons already unlocked are counted: four given with three unlocked reports "3/4".
        val unlocked = icons.filter { it.unlocked }
        intent?.let { tr4.m(it, buildIconsParams(it, unlocked, unlocked.size, icons.size)) }
    }

    fun reportIconShow(intent: Intent?, selected: List<Icon>?) {
        // total is the number of loaded icons. Ad rows are added by the adapter, not here, so they
        // are left out. A null selection reports "0/N".
        intent?.let { tr4.g(it, buildIconsParams(it, selected.orEmpty(), selected.orEmpty().size, _items.value?.size ?: 0)) }
    }

    private companion object {
        const val UNLOCKED_PREFIX = "icon_unlocked_"
    }
}
