/*
 * attach stores the group and must come before loadHashTagList. loadHashTagList refetches that
 * group from HashTagRepository by key and falls back to the attached group when the key is empty
 * or the repository returns null. Inside one coroutine it raises isLoading, clears isError,
 * publishes lockStatus and the tag rows, and then reports an error when no tags came back. Each
 * row pairs a tag with whether any entry in added has the same key.
 */
package com.bralerix.app.ui.ins.hashtag.edit.select

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.LockKt
import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagCustomItem
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.chartboost.heliumsdk.impl.HashTagRepository
import com.chartboost.heliumsdk.impl.ei2
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.Event
import kotlinx.coroutines.launch

/** The tags of one group, ticked where the edit page already holds them; locked unless free, unlocked or VIP. */
class InsHashTagSelectViewModel : ViewModel() {

    private var group: HashTagItemGroup? = null

    private val _isLoading = MutableLiveData<Event<Boolean>>()
    val isLoading: LiveData<Event<Boolean>> = _isLoading

    private val _isError = MutableLiveData<Event<Boolean>>()
    val isError: LiveData<Event<Boolean>> = _isError

    private val _lockStatus = MutableLiveData<Boolean>()
    val lockStatus: LiveData<Boolean> = _lockStatus

    private val _hashTagList = MutableLiveData<List<ei2>>()
    val hashTagList: LiveData<List<ei2>> = _hashTagList

    fun attach(group: HashTagItemGroup?) {
        this.group = group
    }

    fun loadHashTagList(added: List<InsHashTagCustomItem>?) {
        viewModelScope.launch {
            _isLoading.value = Event(true)
            _isError.value = Event(false)
            // A missing group or key gives an empty key, so the attached group is used as it is; a
            // null group yields no tags and therefore an error.
            val key = group?.key ?: ""
            val latest = if (key.isEmpty()) group else HashTagRepository.getHashTagItemGroup(key) ?: group
            val tags = latest?.hashTagContent?.tags.orEmpty()
            _lockStatus.value = oh5.k() || LockKt.isFree(latest?.lock) || HashTagRepository.isUnlockedItemGroup(key)
            // A null added list leaves every row unticked.
            _hashTagList.value = tags.map { tag -> ei2(tag, added?.any { it.item.key == tag.key } == true) }
            _isError.value = Event(tags.isEmpty())
            _isLoading.value = Event(false)
        }
    }
}
