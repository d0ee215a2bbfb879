/*
 * Loads one text-art item by key and publishes it to observers, together with a status value and
 * the result of a delete. attach stores the key and starts the load through s11.s. The status
 * becomes LOCKED or APPLY depending on hasUnlock. unlocked clears the lock flag on the loaded
 * object and hands it to s11.u. deleteItem passes the loaded item's key to s11.f. The ad-wait flag
 * is only set and cleared by waitUnlockAd and closeWaitUnlockAd, and read back through hasWaitAd.
 */
package com.quaberia.diy.textart.result

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.re0
import com.chartboost.heliumsdk.impl.s11
import com.quaberia.diy.textart.model.create.DiyTextArtContent
import kotlinx.coroutines.launch

class DiyTextArtResultViewModel : ViewModel() {

    private val _textArtContent = MutableLiveData<DiyTextArtContent>()
    val textArtContent: LiveData<DiyTextArtContent> = _textArtContent

    /**
     * Internal rather than private, so code elsewhere in the module can write the status directly.
     */
    internal val _status = MutableLiveData<re0>()
    val status: LiveData<re0> = _status

    private val _deleteResult = MutableLiveData<Boolean>()
    val deleteResult: LiveData<Boolean> = _deleteResult

    private var _textKey: String = ""
    private var hasWaitUnlockAd = false

    val textKey: String
        get() = _textKey

    val hasWaitAd: Boolean
        get() = hasWaitUnlockAd

    // True while the loaded content is still locked
    val hasUnlock: Boolean
        get() {
            val proUser = oh5.k()
            if (proUser) return false
            val resource = _textArtContent.value ?: return false
            return resource.lock == 1
        }

    fun attach(key: String) {
        _textKey = key
        // The key must be stored first because fetchData reads it through textKey.
        fetchData()
    }

    fun unlocked() {
        val resource = _textArtContent.value ?: return
        // This mutates the object already held by _textArtContent, so hasUnlock returns false at
        // once; observers of textArtContent are not notified, since the value is not reassigned.
        resource.lock = 0

        viewModelScope.launch {
            val errorCode = s11.u(resource)
            // APPLY is posted whatever s11.u returns; errorCode is only logged.
            _status.value = re0.APPLY
            if (lt.g) Log.i(TAG, "unlocked: errorCode: $errorCode")
        }
    }

    private fun fetchData() {
        viewModelScope.launch {
            val resource = s11.s(textKey)
            _textArtContent.value = resource
            // Evaluated after the content is set, because hasUnlock reads _textArtContent.value.
            _status.value = if (hasUnlock) re0.LOCKED else re0.APPLY
            if (lt.g) Log.i(TAG, "fetchData: resource: $resource")
        }
    }

    fun closeWaitUnlockAd() {
        hasWaitUnlockAd = false
    }

    fun deleteItem() {
        viewModelScope.launch {
            // With no content loaded, an empty key is passed to s11.f.
            val textKey = _textArtContent.value?.key ?: ""
            val errorCode = s11.f(textKey)
            if (lt.g) Log.i(TAG, "deleteItem: textKey = $textKey , errorCode: $errorCode")
            // Only an error code of 1 posts true; any other value posts false.
            _deleteResult.value = (errorCode == 1)
        }
    }

    fun waitUnlockAd() {
        hasWaitUnlockAd = true
    }

    companion object {
        private const val TAG = "TA/ResultViewModel"
    }
}
