package com.quaberia.diy.theme.res.font

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralerix.handwriting.model.other.FontOtherItem
import com.bralerix.handwriting.other.FontOtherManager
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.Event
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import kotlinx.coroutines.launch

/** The font tab's list: the app's own fonts, the default one first and selected. */
class DiyFontViewModel(application: Application) : AndroidViewModel(application) {

    private val _fonts = MutableLiveData<List<DiyFontInfoItem>>()
    val fonts: LiveData<List<DiyFontInfoItem>> = _fonts

    private val _onItemClick = MutableLiveData<Event<DiyFontInfoItem>>()
    val onItemClick: LiveData<Event<DiyFontInfoItem>> = _onItemClick

    private val others = HashMap<DiyFontInfoItem, FontOtherItem>()

    init {
        viewModelScope.launch {
            FontOtherManager.initLockedList()
            _fonts.value = FontOtherManager.getFontLocalList().filterIsInstance<FontOtherItem>().mapIndexed { index, font ->
                DiyFontInfoItem(font.fontInfo).apply { isSelect = index == 0 }.also { others[it] = font }
            }
        }
    }

    /** The font of [item] while it is locked: not free, not unlocked and no VIP; null when it may be used. */
    fun lockedFont(item: DiyFontInfoItem): FontOtherItem? =
        others[item]?.takeIf { it.lockType != 0 && !oh5.k() && !FontOtherManager.containsFont(it) }

    fun updateOnItemClickEvent(item: DiyFontInfoItem) {
        _onItemClick.value = Event(item)
    }
}
