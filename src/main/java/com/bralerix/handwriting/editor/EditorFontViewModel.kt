/*
 * attach builds the editor rows in viewModelScope. For each of the four part types it keeps the
 * keys from av1.d(type) that have a non-empty drawn entry in the font returned by av1.v(fontKey),
 * in av1.d's order. It then appends an EditItemDone and raises loadFeedAd. insertFeedNativeAd
 * later edits the same list.
 */
package com.bralerix.handwriting.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Item
import com.bralerix.handwriting.model.CharacterItem
import com.bralerix.handwriting.model.ContentAdItem
import com.bralerix.handwriting.model.editor.EditItemDone
import com.bralerix.handwriting.model.editor.EditorAddItem
import com.bralerix.handwriting.model.editor.EditorItemGroup
import com.chartboost.heliumsdk.impl.av1
import com.chartboost.heliumsdk.impl.st1
import com.chartboost.heliumsdk.impl.v00
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch

/**
 * The parts of a handwriting font: a group of its drawn characters, or an "add" row for a part
 * with none, then the done row. Built by the application factory the editor screen uses.
 */
class EditorFontViewModel(application: Application) : AndroidViewModel(application) {

    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> get() = _items

    private val _loadFeedAd = MutableLiveData<Boolean>()
    val loadFeedAd: LiveData<Boolean> get() = _loadFeedAd

    fun attach(doneType: Int, fontKey: String) {
        viewModelScope.launch {
            // A font that av1.v cannot find gives an empty list, so every part becomes an add row.
            val drawn = av1.v(fontKey)?.fonts.orEmpty()
            val context = getApplication<Application>()
            val result = mutableListOf<Item>()
            for (type in 0 until PART_COUNT) {
                // Only the first non-empty entry with a given key is used; keys with no drawing
                // are dropped.
                val chars = av1.d(type).mapNotNull { key ->
                    drawn.firstOrNull { it.key == key && it.isNotEmpty() }
                        ?.let { CharacterItem(key, false, true, it.toDrawPaths().toMutableList()) }
                }
                // For example, a part with two drawn letters becomes a group of two, while a part
                // with none becomes an add row titled v00.a(type).
                result += if (chars.isEmpty()) {
                    EditorAddItem(type, v00.a(type), context.getString(R.string.font_editor_add_sub_title))
                } else {
                    EditorItemGroup(v00.a(type), chars, type)
                }
            }
            result += EditItemDone(doneType)
            _items.value = result
            // Raised only after the rows are set, so insertFeedNativeAd finds a list. Before that
            // it returns early.
            _loadFeedAd.value = true
        }
    }

    /**
     * Puts the loaded feed ad after the first row, once.
     */
    fun insertFeedNativeAd() {
        val list = _items.value ?: return
        if (list.any { it is ContentAdItem }) return
        val ad = st1.b.h() ?: return
        // The index is min(1, size). For example, [group, add, done] becomes [group, ad, add,
        // done], and a one-row list gets the ad appended at the end.
        _items.value = list.toMutableList().apply { add(1.coerceAtMost(size), ContentAdItem(ad)) }
    }

    companion object {
        private const val PART_COUNT = 4
    }
}
