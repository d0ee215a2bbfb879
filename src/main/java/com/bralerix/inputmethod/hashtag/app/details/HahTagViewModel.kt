/*
 * Holds the state of one hashtag group's detail screen. attach stores the given group and key,
 * then loads the group through HashTagRepository in viewModelScope and publishes loading, error,
 * status and the group through LiveData. unlocked marks the held group as no longer locked, stores
 * it, sets status to APPLY and posts an event on EventBus. The wait-for-unlock-ad flag is only
 * set, cleared and read here.
 */
package com.bralerix.inputmethod.hashtag.app.details

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.rd1
import com.chartboost.heliumsdk.impl.re0
import com.chartboost.heliumsdk.impl.HashTagRepository
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class HahTagViewModel : ViewModel() {

    /**
     * Null until attach passes a group or a fetch loads one; once it is set, later fetches reuse
     * it instead of asking the repository again.
     */
    private var groupItem: HashTagItemGroup? = null
    private val _itemTagGroup = MutableLiveData<HashTagItemGroup>()
    val itemGroup: LiveData<HashTagItemGroup> = _itemTagGroup

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _status = MutableLiveData<re0>()
    val status: LiveData<re0> = _status
    private var groupKey = ""

    private var hasWaitUnlockAd = false

    private fun fetchHashTagItemGroup() {
        _loading.value = true
        viewModelScope.launch {
            if (groupItem == null) {
                groupItem = HashTagRepository.getHashTagItemGroup(groupKey)
            }

            // Still null means the repository returned nothing for groupKey, so error is raised
            // and status and itemGroup keep their old values.
            if (groupItem == null) {
                _error.value = true
                _loading.value = false
                return@launch
            }

            val localUnlocked = HashTagRepository.isUnlockedItemGroup(groupKey)
            // Only a lock of type 0 lets the resource be applied without unlocking
            val status =
                if (!oh5.k() && !localUnlocked) {
                    val item = groupItem
                    // A group with no lock counts as LOCKED; for example, lock type 0 gives APPLY
                    // and lock type 1 gives LOCKED.
                    val valid = item != null && item.lock != null && item.lock?.type == 0
                    if (valid) re0.APPLY
                    else re0.LOCKED
                } else re0.APPLY

            _status.value = status
            _itemTagGroup.value = groupItem
            _loading.value = false
        }
    }

    fun attach(group: HashTagItemGroup?, key: String) {
        // A null group makes the fetch load the group from the repository by key.
        this.groupItem = if (group != null) HashTagItemGroup.copy(group, group.isLocked) else null
        groupKey = key
        fetchHashTagItemGroup()
    }

    fun unlocked() {
        viewModelScope.launch {
            // With no group held, nothing is stored and hasUnlocked is false, yet status still
            // becomes APPLY and the event is posted with a null group.
            val hasUnlocked = groupItem?.let {
                it.isLocked = false
                HashTagRepository.insertUnlockedItem(it)
            } ?: false

            _status.value = re0.APPLY
            EventBus.getDefault().post(
                rd1(
                rd1.b.HASHTAG_RES_CHANGED, groupItem))

            if(lt.g) {
                Log.i(TAG, "unlocked: hasUnlocked: ${hasUnlocked}" )
            }
        }
    }

    fun waitUnlockAd() {
        hasWaitUnlockAd = true
    }

    fun closeWaitUnlockAd() {
        hasWaitUnlockAd = false
    }

    fun getHasWaitAd() = hasWaitUnlockAd

    fun getResourceTitle() = groupItem?.title ?: ""
    /**
     * Before any group is held, this returns the key given to attach.
     */
    fun getResourceKey() = groupItem?.key ?: groupKey

    /**
     * A group that is already held is reused, so a retry only repeats the unlock-state check.
     */
    fun retry(){
        _error.value = false
        fetchHashTagItemGroup()
    }

    companion object {
        private const val TAG = "HahTagViewModel"
    }
}
