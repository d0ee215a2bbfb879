/*
 * Holds the state of a detail screen for one festival item. attach must run first. It reads the
 * item from the intent extras, falls back to y32.f with the key extra, publishes the item on
 * resItem, sends a page-show event and sets the status. The other methods reuse the stored item
 * and pageName through buildTrackSpec and send analytics events via zs5.a under rs_detail_page.
 * refreshSubscribeStatus compares a fresh oh5.k() result with the cached isVipUser and calls
 * unlockedResource when the value turns true.
 */
package halloween.viewmodel

import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.chartboost.heliumsdk.impl.d
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.vq4
import com.chartboost.heliumsdk.impl.y32
import com.chartboost.heliumsdk.impl.zs5
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec

import halloween.data.module.FestivalViewItem

import kotlinx.coroutines.launch

class HalloweenViewModel : ViewModel() {
    companion object {
        const val STATUS_LOADING = 1
        const val STATUS_LOADED = 2
        const val STATUS_LOCK = 3
    }

    /**
     * The item the screen was opened with. buildTrackSpec reads its key and content, and both fall
     * back to empty strings when it is null.
     */
    private var mItem: FestivalViewItem? = null

    private val _resItem = MutableLiveData<FestivalViewItem>()
    val resItem: LiveData<FestivalViewItem> = _resItem

    private val _status = MutableLiveData<Int>()
    val status: LiveData<Int> = _status

    /**
     * Cached at construction so that refreshSubscribeStatus can detect a change.
     */
    var isVipUser = oh5.k()
    var pageName = ""

    private fun buildTrackSpec(): TrackSpec {
        return TrackSpec().apply {
            pageName = this@HalloweenViewModel.pageName
            type = vq4.GREETINGS.typeName
            key = mItem?.key ?: ""
            title = mItem?.content ?: ""
        }
    }

    private fun initStatus() {
        resItem.value?.let { item ->
            _status.value = getStatus(item)
        }
    }

    private fun reportPageShow() {
        buildTrackSpec().apply {
            putExtra("open_type", zs5.b())
            zs5.a("rs_detail_page", "show", this)
        }
    }

    fun attach(intent: Intent?) {
        mItem = intent?.getParcelableExtra("key_resource")
        pageName = intent?.getStringExtra("key_source") ?: ""
        // The key extra is used only when the parcelled item is missing or has an empty key. An
        // empty key extra is ignored.
        if (mItem?.key.isNullOrEmpty()) {
            intent?.getStringExtra("key")?.let {
                if (it.isNotEmpty()) {
                    mItem = y32.f(it)
                }
            }
        }
        // When no item is found, resItem is never set and no show event is sent, so initStatus
        // also leaves status unset.
        mItem?.let {
            _resItem.value = it
            reportPageShow()
        }
        initStatus()
    }

    fun getLockTrackSpec(): TrackSpec {
        return buildTrackSpec().apply {
            // Passes the lock value to d. reportApplied and reportApplyClick also pass it, but the
            // show, unlock-click and unlock events do not.
            d(lock)
        }
    }

    private val lock: Lock
        get() {
            return Lock.VIDEO
        }

    private fun getStatus(item: FestivalViewItem): Int {
        return when{
            item.isLocked -> STATUS_LOCK
            else -> STATUS_LOCK
        }
    }

    fun refreshSubscribeStatus(){
        val vipUser = oh5.k()
        // Only a change from the cached value has any effect, and only a change to VIP unlocks.
        // Repeated calls therefore send no duplicate unlock events.
        if (vipUser != isVipUser){
            isVipUser = vipUser
            if (vipUser){
                unlockedResource()
                reportUnlocked()
            }
        }
    }

    fun reportApplied(){
        buildTrackSpec().d(lock).apply {
            putExtra("open_type", zs5.b())
            zs5.a("rs_detail_page", "apply", this)
        }
    }

    fun reportApplyClick(){
        buildTrackSpec().d(lock).apply {
            putExtra("open_type", zs5.b())
            zs5.a("rs_detail_page", "apply_click", this)
        }
    }

    fun reportUnlockClick(){
        buildTrackSpec().apply {
            putExtra("open_type", zs5.b())
            zs5.a("rs_detail_page", "unlock_click", this)
        }
    }

    fun reportUnlocked(){
        buildTrackSpec().apply {
            putExtra("open_type", zs5.b())
            zs5.a("rs_detail_page", "unlock", this)
        }
    }

    fun isEnableUser(): Boolean{
        return resItem.value?.isLocked?:true || isVipUser
    }

    fun unlockedResource() {
        // viewModelScope runs on the main dispatcher, so the LiveData values are set directly. The
        // same item object is posted again after it is changed and then passed to y32.o.
        viewModelScope.launch {
            resItem.value?.let {
                it.isLocked = true
                _resItem.value = it
                y32.o(it)
            }
            // status becomes STATUS_LOADED even when resItem holds no value.
            _status.value = STATUS_LOADED
        }
    }

}
