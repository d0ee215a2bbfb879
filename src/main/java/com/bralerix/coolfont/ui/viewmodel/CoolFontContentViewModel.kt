/*
 * Turns one CoolFontResouce into observable LiveData for a font preview screen: title, styled
 * hint, letter items, a status of type re0, download progress and a one-shot applied event.
 * attachResource stores the resource, then fills title, hint, status and contents in that order on
 * the main thread. The status must be set before the contents, because the content list ends with
 * an le0 item built from the current status. downloadCoolFont moves the status through DOWNLOADING
 * to APPLY, and the update and refresh methods move it between LOCKED, ADD, APPLY and APPLIED. The
 * report methods build a TrackSpec from the Intent and the resource and hand it to tr4.
 */
package com.bralerix.coolfont.ui.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.av1
import com.chartboost.heliumsdk.impl.d
import com.chartboost.heliumsdk.impl.fe
import com.chartboost.heliumsdk.impl.j
import kotlinx.coroutines.Dispatchers
import com.chartboost.heliumsdk.impl.le0
import com.chartboost.heliumsdk.impl.me0
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.p
import com.chartboost.heliumsdk.impl.q
import com.chartboost.heliumsdk.impl.re0
import com.chartboost.heliumsdk.impl.tr4
import com.chartboost.heliumsdk.impl.ue0
import com.chartboost.heliumsdk.impl.vq4
import com.chartboost.heliumsdk.impl.wq4
import com.chartboost.heliumsdk.impl.Event
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitUnlockManager
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.coolfont.model.lock
import com.bralerix.modularization.CoolFont
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoolFontContentViewModel(application: Application) : AndroidViewModel(application) {

    private val _coolFontTitle = MutableLiveData<String>()
    val coolFontTitle: LiveData<String> get() = _coolFontTitle
    private val _coolFontContents = MutableLiveData<List<Item>>()
    val coolFontContents: LiveData<List<Item>> get() = _coolFontContents
    private val _coolFontHint = MutableLiveData<String>()
    val coolFontHint: LiveData<String> get() = _coolFontHint
    /**
     * Shared by the content builders, which read it for the trailing le0 item, and by every update
     * method, which only changes it from specific prior values.
     */
    private val _coolFontStatus = MutableLiveData<re0>()
    val coolFontStatus: LiveData<re0> get() = _coolFontStatus

    /**
     * Starts at 0 and is raised only by downloadCoolFont, which finishes at 100.
     */
    private val _downloadingProgress = MutableLiveData(0)
    val downloadingProgress: LiveData<Int>
        get() = _downloadingProgress

    private val _coolFontApplied = MutableLiveData<Event<Unit>>()
    val coolFontApplied: LiveData<Event<Unit>> get() = _coolFontApplied

    /**
     * When this is null, the letters fall back to av1.o(), the tracking spec skips the resource
     * fields, and download, apply and refresh return without doing anything.
     */
    var coolFontResource: CoolFontResouce? = null

    /**
     * Upper-only support or no resource gives av1.o(), and lower-only support gives av1.m(). Both
     * flags set, or neither, falls through to joining the i-th strings of av1.o() and av1.m(),
     * which needs av1.m() to be at least as long as av1.o().
     */
    private fun getCoolFontLetters(): List<String> {
        val resource = coolFontResource ?: run {
            return av1.o().toMutableList()
        }
        if (resource.isSupportUpperCase && !resource.isSupportLowCase) {
            return av1.o().toMutableList()
        }
        if (!resource.isSupportUpperCase && resource.isSupportLowCase) {
            return av1.m().toMutableList()
        }
        val result = av1.o().toMutableList()
        for (i in result.indices) {
            result[i] = av1.o()[i] + av1.m()[i]
        }
        return result
    }

    /**
     * Used only when there is no resource: the plain letters, plus an le0 item whose status
     * defaults to LOCKED while none is set yet.
     */
    private fun createDefaultCoolFontContents(letters: List<String>): List<Item> {
        val result = mutableListOf<Item>()
        result.addAll(letters.map { me0(it) })
        result.add(le0(_coolFontStatus.value ?: re0.LOCKED))
        return result
    }

    /**
     * The order of checks decides the result: current match gives APPLIED, then added, then the
     * unlock list, then the VIP lock, and otherwise ADD. The checks run on Dispatchers.Default,
     * and the caller assigns the result back on the main thread.
     */
    private suspend fun getCoolFontStatus(resouce: CoolFontResouce): re0 {
        return withContext(Dispatchers.Default) {
            val resourcePreview = resouce.mPreview
            val currentManager = ue0.n()
            val currentResource = currentManager.f()
            if (resourcePreview == currentResource?.mPreview) {
                return@withContext re0.APPLIED
            }
            if (resouce.isAdded) {
                // 在添加列表里，就是可应用
                return@withContext re0.APPLY
            }
            // 解锁列表里有。认为已经添加，并返回可应用
            if (LimitUnlockManager.getUnlockedCoolFonts().contains(resouce)) {
                // Side effect: the resource is marked as added, so later checks take the isAdded
                // branch directly.
                resouce.isAdded = true
                return@withContext re0.APPLY
            }

            // 没在添加列表里，也没在解锁列表里
            if (resouce.isVip && !oh5.k() && !LimitUnlockManager.isWatchMode()) {
                return@withContext re0.LOCKED
            }

            return@withContext re0.ADD
        }
    }

    /**
     * Same shape as the default list, but each letter is rendered through CoolFont for this
     * resource.
     */
    private fun getCoolFontContents(letters: List<String>): List<Item> {
        val resource = coolFontResource ?: run {
            return createDefaultCoolFontContents(letters)
        }
        val result = letters.map { letter ->
            val coolLetter = CoolFont.getInstance().getCoolFontString(letter, resource)
            me0(coolLetter)
        }.toMutableList<Item>()

        result.add(le0(_coolFontStatus.value ?: re0.LOCKED))
        return result
    }

    /**
     * Only LOCKED becomes ADD, and only when oh5.k() is true; any other status is left alone.
     */
    fun updateStatusIfSubscribed() {
        if (_coolFontStatus.value == re0.LOCKED && oh5.k()) {
            _coolFontStatus.value = re0.ADD
        }
    }

    /**
     * 限时锁打开之后,更新状态
     */
    fun updateStatusIfLimitLocked() {
        if (_coolFontStatus.value == re0.LOCKED && LimitUnlockManager.isWatchMode()) {
            _coolFontStatus.value = re0.ADD
        }
    }

    /**
     * 限时锁过期之后更新状态
     */
    fun updateStatusIfLimitOverTime() {
        // Reverses the watch-mode unlock: ADD drops back to LOCKED for a VIP resource when oh5.k()
        // is false and the limit lock applies again.
        if (_coolFontStatus.value == re0.ADD &&
            coolFontResource?.isVip == true &&
            !oh5.k() &&
            LimitUnlockManager.isCoolFontLocked(coolFontResource)
        ) {
            _coolFontStatus.value = re0.LOCKED
        }
    }

    /**
     * The field is set synchronously, so other calls see the resource at once, while the LiveData
     * values arrive later from the coroutine.
     */
    fun attachResource(resource: CoolFontResouce) {
        coolFontResource = resource
        viewModelScope.launch {
            val letters = getCoolFontLetters()
            val hintTemp = getApplication<Application>().getString(R.string.coolfont_content_try_hint)

            _coolFontTitle.value = resource.preview
            _coolFontHint.value = CoolFont.getInstance().getCoolFontString(hintTemp, resource)
            // Suspends while the status is computed off the main thread, and is assigned before
            // the contents so the le0 item carries this status rather than the LOCKED default.
            _coolFontStatus.value = getCoolFontStatus(resource)
            _coolFontContents.value = getCoolFontContents(letters)
        }
    }

    /**
     * Without a resource, only pageName and type are filled. With one, title, key and unlockList
     * are added, and target and tp are fixed to "0".
     */
    fun buildTrackSpec(intent: Intent?): TrackSpec {
        val spec = j(intent)
        spec.pageName = intent?.q() ?: ""
        spec.type = vq4.COOL_FONT.typeName
        val resource = coolFontResource ?: return spec
        spec.title = resource.preview
        spec.key = resource.id
        spec.unlockList = p(coolFontResource)

        spec.target = "0"
        spec.tp = "0"
        return spec
    }

    fun reportUnlockClick(intent: Intent?) {
        intent ?: return
        val spec = buildTrackSpec(intent)
        // The CA unlock type is tagged only while the resource is limit-locked in watch mode.
        if (isLimitLock()) {
            spec.unlockType = wq4.CA.typeName
        }
        tr4.h(intent, spec)
    }


    /**
     * True when tr4.b rejects the lock and watch mode is active.
     */
    private fun isLimitLock(): Boolean {
        val lock = coolFontResource.lock()
        return !tr4.b(lock) && LimitUnlockManager.isWatchMode()
    }

    fun reportShow(intent: Intent?) {
        intent ?: return
        val spec = buildTrackSpec(intent)
        coolFontResource?.let {
            // Only resources that are both VIP and added get lock details attached to the show
            // event.
            if (it.isVip && it.isAdded) {
                val lock = it.lock()
                val isLimitWatchUnlocked = LimitUnlockManager.isCoolFontUnlocked(it)
                spec.d(lock, isLimitWatchUnlocked)
            }
        }
        tr4.g(intent, spec)
    }


    fun reportUnlocked(intent: Intent?) {
        intent ?: return
        val lock = coolFontResource.lock()
        val spec = buildTrackSpec(intent).d(lock, isLimitLock())
        tr4.i(intent, spec)
    }

    fun reportUnlockedForFree(intent: Intent?) {
        // The lock is read before the intent check, and the event is sent only when tr4.b accepts
        // the lock.
        val lock = coolFontResource.lock()
        intent ?: return
        if (tr4.b(lock)) {
            val spec = buildTrackSpec(intent).d(lock)
            tr4.i(intent, spec)
        }
    }

    /**
     * Simulated progress: three 600 ms steps, each adding a random 0 to 33. The value therefore
     * reaches at most 33, then 66, then 99, before it is set to exactly 100. If the ViewModel is
     * cleared mid-way, the coroutine is cancelled before isAdded is set.
     */
    fun downloadCoolFont() {
        val resource = coolFontResource ?: run {
            return
        }
        viewModelScope.launch {
            _coolFontStatus.value = re0.DOWNLOADING
            var progress = 0
            repeat(3) {
                delay(600)
                progress = (progress..progress + 33).random()
                _downloadingProgress.value = progress
            }
            _downloadingProgress.value = 100
            // Marks the resource as added before handing it to ue0.n().a, so a later
            // getCoolFontStatus returns APPLY.
            resource.isAdded = true
            ue0.n().a(resource)
            _coolFontStatus.value = re0.APPLY
            // An unlock record is kept only for VIP resources obtained in watch mode while oh5.k()
            // is false.
            if (LimitUnlockManager.isWatchMode() && resource.isVip && !oh5.k()) {
                LimitUnlockManager.addCoolFontUnlockRecord(resource, vq4.COOL_FONT.typeName)
            }
        }
    }

    fun unlockCoolFont() {
        downloadCoolFont()
    }

    fun applyCurrentCoolFont() {
        val resource = coolFontResource ?: run {
            return
        }

        // The Event wrapper lets observers handle the apply notification only once, even after the
        // LiveData is re-observed.
        ue0.n().b(getApplication(), resource);
        _coolFontApplied.value = Event(Unit)
    }

    fun reportResLetterClick(intent: Intent?) {
        intent ?: return
        val lock = coolFontResource.lock()
        val spec = buildTrackSpec(intent).d(lock, isLimitLock())
        tr4.j(intent, spec)
    }

    fun reportTryEditClick(intent: Intent?) {
        intent ?: return
        val lock = coolFontResource.lock()
        val spec = buildTrackSpec(intent).d(lock, isLimitLock())
        tr4.l(intent, spec)
    }

    fun reportResShareClick(intent: Intent?) {
        intent ?: return
        val lock = coolFontResource.lock()
        val spec = buildTrackSpec(intent).d(lock, isLimitLock())
        tr4.k(intent, spec)
    }

    fun reportApplyClick(intent: Intent?) {
        intent ?: return
        val lock = coolFontResource.lock()
        val spec = buildTrackSpec(intent).d(lock, isLimitLock())
        tr4.f(intent, spec)
    }

    fun reportApplied(intent: Intent?) {
        if (intent != null) {
            val lock = coolFontResource.lock()
            val spec = buildTrackSpec(intent).d(lock, isLimitLock())
            tr4.e(intent, spec)
        }
        // fe.c() runs even when the intent is null and no event is reported.
        fe.c()
    }

    /**
     * Only the status is recomputed; the content list is not rebuilt, so its le0 item keeps the
     * status it was built with.
     */
    fun refreshCoolFontStatus() {
        val resource = coolFontResource ?: run {
            return
        }
        viewModelScope.launch {
            _coolFontStatus.value = getCoolFontStatus(resource)
        }
    }
}
