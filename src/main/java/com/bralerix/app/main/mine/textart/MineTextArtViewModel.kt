package com.bralerix.app.main.mine.textart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Item
import com.chartboost.heliumsdk.impl.ex2
import com.chartboost.heliumsdk.impl.fl3
import com.chartboost.heliumsdk.impl.gl3
import com.chartboost.heliumsdk.impl.kx2
import com.chartboost.heliumsdk.impl.s11
import com.quaberia.diy.textart.model.create.TextArtFeedItem
import kotlinx.coroutines.launch

/**
 * Mine's text art: the Custom group (the create entry, then the user's own text arts) and the
 * Downloaded group (unlocked text-art packs; a pack of one text art shows as that text art).
 */
class MineTextArtViewModel : ViewModel() {
    private val _textArtList = MutableLiveData<List<Pair<Long, List<Item>>>>()
    val textArtList: LiveData<List<Pair<Long, List<Item>>>> = _textArtList

    private var editing = false

    var customItemCount = 0
        private set

    fun loadTextArtList(keepEdit: Boolean = false) {
        editing = keepEdit
        viewModelScope.launch {
            val custom = s11.t().map { TextArtFeedItem(it.key, it.content).apply { isEdit = editing } }
            customItemCount = custom.size
            val downloaded = ex2.q(kx2.TEXT_ART.value).filter { !it.content.isNullOrEmpty() }
                .map { if (it.content!!.size == 1) gl3(it, editing) else fl3(it, editing) }
            val groups = mutableListOf<Pair<Long, List<Item>>>(
                MineTextArtListAdapter.GROUP_CUSTOM to listOf<Item>(CreateEntry) + custom
            )
            if (downloaded.isNotEmpty()) groups += MineTextArtListAdapter.GROUP_DOWNLOADED to downloaded
            _textArtList.value = groups
        }
    }

    fun deleteItem(item: Item) {
        viewModelScope.launch {
            when (item) {
                is TextArtFeedItem -> s11.f(item.key)
                is fl3 -> ex2.d(item.b())
                is gl3 -> ex2.d(item.profile)
            }
            loadTextArtList(editing)
        }
    }

    fun startEdit() = loadTextArtList(true)

    fun finishEdit() = loadTextArtList(false)

    /** The create entry at the head of the Custom group. */
    private object CreateEntry : Item
}
