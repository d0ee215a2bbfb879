/*
 * Tracks a 24-hour unlock window and which cool-font and text resources (kaomoji, text art, quote)
 * are locked. initial loads a target count from config, fills lockedList from f53 and reads a
 * saved LimitLockedCache from a JSON file; refreshUnlockState then picks a countdown from
 * lockedCache.mode (0, 1 or 2), measured against server time in seconds. A single shared
 * LimitCountDownTimer drives the countdown, and its end triggers resetUnlockState, which relocks
 * entries, posts events, saves the cache and updates f53. Status changes reach observers through
 * LiveData, and the query methods match lockedList entries by a type+key string, with status 0
 * meaning locked and 1 meaning unlocked.
 */
package com.bralerix.app.ui.limit

import android.util.Log
import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.chartboost.heliumsdk.impl.f53
import com.chartboost.heliumsdk.impl.i32
import kotlinx.coroutines.Dispatchers
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.kx2
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.pw2
import com.chartboost.heliumsdk.impl.rd1
import com.chartboost.heliumsdk.impl.to4
import com.chartboost.heliumsdk.impl.ue0
import com.chartboost.heliumsdk.impl.vq4
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.Event
import com.bralerix.app.data.model.kaomoji.KaomojiKbGroup
import com.bralerix.app.data.model.kaomoji.KaomojiProfile
import com.bralerix.app.data.model.limit.LimitLockedCache
import com.bralerix.app.data.model.limit.LimitLockedData
import com.bralerix.app.data.model.limit.LimitLockedStatus
import com.bralerix.app.main.kaomoji.list.KaomojiViewItem
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.inputmethod.keyboard.ui.model.`fun`.FunCategoryModel
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

object LimitUnlockManager {

    private const val TAG = "LimitUnlockManager"
    /**
     * Kept in milliseconds; every use divides by 1000 because the cache and server times are
     * handled in seconds (86400).
     */
    private const val UNLOCK_TIME = 24 * 60 * 60 * 1000L // 24 小时

    /**
     * Set before the init steps run, so a second call to initial returns at once, even while the
     * first is still loading.
     */
    @Volatile
    private var initialized = false

    //对外提供
    val lockedCache = LimitLockedCache()

    /**
     * Serializes lockedCache to the cache file and parses it back.
     */
    private val gson = i32.c()

    /**
     * Only one timer exists at a time; startTimer reuses it, and onUnlockTimerFinish and
     * onAdWatched clear it.
     */
    private var countTimer: LimitCountDownTimer? = null
    /**
     * Only read by resumeTimerIfNeeded; setUnlockPending is its single writer.
     */
    private var unlockPending = false

    /**
     * Shared by every query method below; entries are compared by key, and status 0 counts as
     * locked, 1 as unlocked.
     */
    val lockedList: MutableList<LimitLockedData> = ArrayList()

    // 目标解锁次数
    var targetCount: Int = 0
        private set

    /**
     * Events are posted with postValue, so status can be published from background coroutines.
     */
    private val statusLiveData = MutableLiveData<Event<LimitLockedStatus>>()

    val status: LiveData<Event<LimitLockedStatus>>
        get() = statusLiveData

    /**
     * Order matters: targetCount must be known before refreshUnlockState checks it, and lockedList
     * must be filled before a reset relocks its entries.
     */
    suspend fun initial() {
        if (initialized) {
            return
        }
        initialized = true
        initConfig()
        initLockedList()
        initUnLockState()
    }

    private fun initConfig() {
        val values = to4.g().h("twentyfourhours_unlock")
        // A missing or non-numeric config value becomes 0, which stops mode 0 from starting a
        // countdown and makes mode 2 reset.
        targetCount = values.toIntOrNull() ?: 0
        if (lt.g) {
            Log.i(TAG, "initConfig: targetCount = $targetCount")
        }
    }

    private suspend fun initLockedList() {
        val data = f53.d()
        lockedList.addAll(data)
    }

    private suspend fun initUnLockState() {
        // Falls back to a default cache when the file is empty or unreadable, so a first launch
        // starts in the default mode.
        val cache = getUnlockStateCache()
        lockedCache.copyToOrigin(cache)
        refreshUnlockState()
    }

    private suspend fun refreshUnlockState() {
        when (lockedCache.mode) {
            0 -> {
                // Mode 0 starts nothing when oh5.k() is true or no target count is configured.
                if (oh5.k() || targetCount <= 0) {
                    return
                }
                val startTime = System.currentTimeMillis()
                val serverTime = DataSetRemoteDataSource.getServerTime()
                // Time spent waiting for the server, in seconds. Subtracting it backdates the
                // start, so a 2-second fetch leaves 86398 seconds on the timer.
                val duration = (System.currentTimeMillis() - startTime) / 1000
                lockedCache.limitStartCountDownTime = serverTime - duration
                // Moves to mode 2 and saves, so the next launch resumes this countdown instead of
                // starting a new one.
                lockedCache.mode = 2
                val timeLeft = UNLOCK_TIME / 1000 - duration
                startCountTimer(timeLeft, lockedCache.mode)
                saveUnlockStateCache()
            }
            1 -> {
                if (oh5.k()) {
                    resetUnlockState()
                    return
                }
                val serverTime = DataSetRemoteDataSource.getServerTime()
                // Remaining seconds of the watch window. Example: start 1000, server 4600 gives
                // 1000 + 86400 - 4600 = 82800 seconds.
                val timeLeft = lockedCache.startCountDownTime + UNLOCK_TIME / 1000 - serverTime
                if (timeLeft > 0) {
                    startCountTimer(timeLeft, lockedCache.mode)
                } else {
                    resetUnlockState()
                }
            }
            2 -> {
                // Mode 2 continues only while oh5.k() is false and a target count is set;
                // otherwise the state is reset straight away.
                if (!oh5.k() && targetCount != 0) {
                    val serverTime = DataSetRemoteDataSource.getServerTime()
                    val timeLeft =
                        lockedCache.limitStartCountDownTime + UNLOCK_TIME / 1000 - serverTime
                    if (timeLeft > 0) {
                        startCountTimer(timeLeft, lockedCache.mode)
                    } else {
                        resetUnlockState()
                    }
                } else {
                    resetUnlockState()
                }
            }
        }
    }

    private suspend fun startCountTimer(leftSeconds: Long, mode: Int) {
        // startTimer is marked @UiThread, so it runs in the Dispatchers.Main context while the rest of this
        // function stays suspended.
        withContext(Dispatchers.Main) {
            startTimer(mode, leftSeconds * 1000, null)
        }
        // Posted after the timer has started, so observers receive the seconds left in the current
        // mode.
        postStatus(LimitLockedStatus(lockedCache.mode, leftSeconds))
    }

    private fun applyCoolFontUnlock() {
        if (oh5.k()) {
            return
        }
        var hasUnlocked = false
        // May be null; the key is then built from an empty id and matches only an entry whose key
        // is the bare type name.
        val current = ue0.n().f()
        for (unlockData in lockedList) {
            if (unlockData.type != vq4.COOL_FONT.typeName) {
                continue
            }
            // Sets every cool-font entry back to status 0, whether or not it matches the current
            // resource.
            unlockData.status = 0
            if (buildKey(
                    vq4.COOL_FONT.typeName,
                    current?.mID ?: ""
                ) == unlockData.key
            ) {
                hasUnlocked = true
            }
        }
        if (current != null && hasUnlocked) {
            // Only called when the current resource matched a cool-font entry.
            ue0.n().v(ke.b().a(), current)
        }
    }

    private fun notifyUnlockedResources() {
        if (oh5.k()) {
            return
        }
        var hasKaomoji = false
        var hasTextArt = false
        var hasQuote = false
        // Only text entries with status 1 are counted, and each one is set back to 0, so a second
        // call posts nothing.
        for (unlockData in lockedList) {
            if (!isTextType(unlockData.type)) {
                continue
            }
            if (unlockData.status == 1) {
                val resType = getResTypeValue(unlockData.type)
                if (resType == kx2.KAOMOJI.value) {
                    hasKaomoji = true
                } else if (resType == kx2.TEXT_ART.value) {
                    hasTextArt = true
                } else if (resType == kx2.QUOTE.value) {
                    hasQuote = true
                }
                unlockData.status = 0
            }
        }
        // At most one rd1 event is posted per resource type, however many entries of that type
        // changed.
        if (hasKaomoji) {
            EventBus.getDefault().post(
                rd1(
                    rd1.b.KAOMOJI_RES_CHANGED,
                    kx2.KAOMOJI.value
                )
            )
        }
        if (hasTextArt) {
            EventBus.getDefault().post(
                rd1(
                    rd1.b.KAOMOJI_RES_CHANGED,
                    kx2.TEXT_ART.value
                )
            )
        }
        if (hasQuote) {
            EventBus.getDefault().post(
                rd1(
                    rd1.b.KAOMOJI_RES_CHANGED,
                    kx2.QUOTE.value
                )
            )
        }
    }

    /**
     * 重置解锁状态
     * 1. 重置缓存解锁状态
     * 2. 重新锁定已解锁的资源并通知刷新
     */
    private suspend fun resetUnlockState() {
        // Reset first, so the status posted below and the cache saved afterwards both carry the
        // reset mode.
        lockedCache.resetState()
        applyCoolFontUnlock()
        notifyUnlockedResources()
        postStatus(LimitLockedStatus(lockedCache.mode, 0))
        saveUnlockStateCache()
        // When oh5.k() is true, the entries are passed to f53.c and the in-memory list is emptied;
        // otherwise they are passed to f53.f.
        if (oh5.k()) {
            f53.c(lockedList)
            lockedList.clear()
        } else {
            f53.f(lockedList)
        }
    }

    fun onUnlockTimerFinish() {
        // Clearing countTimer below makes repeated calls reset only once per timer.
        if (countTimer == null) {
            return
        }
        countTimer?.stop()
        countTimer = null
        // resetUnlockState suspends for file work, so it runs in a coroutine and returns before
        // the reset is done.
        GlobalScope.launch {
            resetUnlockState()
        }
    }

    /**
     * 累加观看次数，达到目标次数则停止并取消计时器
     */
    fun onAdWatched() {
        // The count is not saved here; increaseUnlockState saves it.
        lockedCache.watchCount = lockedCache.watchCount + 1
        // With targetCount 0, the first watched ad already meets the target.
        if (lockedCache.watchCount >= targetCount) {
            countTimer?.stop()
            countTimer?.cancel()
            countTimer = null
        }
    }

    suspend fun increaseUnlockState() {
        // Switches to mode 1 only once the target is met. Below the target, only the increased
        // watch count is saved.
        if (lockedCache.watchCount >= targetCount) {
            val startTime = System.currentTimeMillis()
            val serverTime = DataSetRemoteDataSource.getServerTime()
            val duration = (System.currentTimeMillis() - startTime) / 1000
            lockedCache.startCountDownTime = serverTime - duration
            lockedCache.mode = 1
            // As in mode 0, the server fetch time is taken off the full window before the status
            // is posted.
            val timeLeft = UNLOCK_TIME / 1000 - duration
            postStatus(LimitLockedStatus(lockedCache.mode, timeLeft))
        }
        saveUnlockStateCache()
    }

    suspend fun resetIfUnlocking() {
        // Only acts when oh5.k() is true; in that case mode 1 and mode 2 are both reset.
        if (!oh5.k()) {
            return
        }
        // 计时或等待状态下重置
        if (lockedCache.mode == 1 ||
            lockedCache.mode == 2
        ) {
            resetUnlockState()
        }
    }

    fun isUnlockActive(): Boolean {
        // Mirrors the checks refreshUnlockState uses to keep mode 2 running.
        return lockedCache.mode == 2 && targetCount > 0 && !oh5.k()
    }

    fun isWatchMode(): Boolean {
        return lockedCache.mode == 1
    }

    fun resumeTimerIfNeeded() {
        if (!unlockPending) {
            return
        }
        // In mode 2 a pending unlock finishes the timer at once through onUnlockTimerFinish.
        if (lockedCache.mode == 2) {
            onUnlockTimerFinish()
        }
    }

    fun setUnlockPending(pending: Boolean) {
        unlockPending = pending
    }

    fun isLimitedType(type: String): Boolean {
        return type == vq4.COOL_FONT.typeName || isTextType(type)
    }

    @UiThread
    fun startTimer(mode: Int, millis: Long, listener: LimitCountDownTimer.Listener?) {
        // If a timer already runs, mode and millis are ignored and the caller only joins as a
        // listener.
        if (countTimer == null) {
            countTimer = LimitCountDownTimer(mode, millis, 1000L)
            // The listener may be null, as in startCountTimer.
            countTimer?.addListener(listener)
            //启动计时器
            countTimer?.start()
        } else {
            //继续监听
            countTimer?.addListener(listener)
        }
    }

    /**
     * Does nothing while no timer exists, so a listener added before startTimer is not kept.
     */
    fun addListener(listener: LimitCountDownTimer.Listener) {
        countTimer?.addListener(listener)
    }

    fun removeListener(listener: LimitCountDownTimer.Listener) {
        countTimer?.removeListener(listener)
    }

    fun isLockedInList(
        resType: String,
        resource: KaomojiViewItem,
        limitLockedList: List<LimitLockedData>
    ): Boolean {
        // The KaomojiViewItem key falls back to an empty string, so a null key matches only an
        // entry whose key is the bare type.
        return limitLockedList.any { data ->
            val resKey = resource.key ?: ""
            data.key == buildKey(resType, resKey) && data.status == 0
        }
    }

    fun isKaomojiLocked(profile: KaomojiProfile?): Boolean {
        if (profile == null) return false
        // The profile type is turned into the type string through kx2.Companion.b before the key
        // is built.
        return lockedList.any { data ->
            data.key == buildKey(
                kx2.Companion.b(profile.type),
                profile.key
            ) && data.status == 0
        }
    }

    fun isCoolFontLocked(resouce: CoolFontResouce?): Boolean {
        if (resouce == null) return false
        return lockedList.any { data ->
            data.key == buildKey(
                vq4.COOL_FONT.typeName,
                resouce.mID
            ) && data.status == 0
        }
    }

    fun isCoolFontUnlocked(resource: CoolFontResouce): Boolean {
        return lockedList.any { data ->
            data.key == buildKey(
                vq4.COOL_FONT.typeName,
                resource.mID ?: ""
            ) && data.status == 1
        }
    }

    fun unlockCoolFont(resource: CoolFontResouce): Boolean {
        // The return inside the inline forEach leaves the whole function, so only the first locked
        // match is changed to status 1.
        lockedList.forEach { data ->
            if (data.key == buildKey(
                    vq4.COOL_FONT.typeName,
                    resource.mID
                ) && data.status == 0
            ) {
                data.status = 1
                return true
            }
        }
        return false
    }

    fun getUnlockedCoolFonts(): List<CoolFontResouce> {
        val result = ArrayList<CoolFontResouce>()
        // Starts from the resources ue0.n().e() returns and removes those still locked.
        val localCoolFontResources = ue0.n().e()
        result.addAll(localCoolFontResources)
        for (data in lockedList) {
            if (data.type != vq4.COOL_FONT.typeName) {
                continue
            }
            if (data.status == 0) {
                val index = result.indexOfFirst { res ->
                    buildKey(vq4.COOL_FONT.typeName, res.mID) == data.key
                }
                if (index >= 0) {
                    // Removes only the first resource that matches each locked entry.
                    result.removeAt(index)
                }
            }
        }
        return result
    }

    suspend fun filterKaomoji(kaomojiType: Int): List<KaomojiProfile> {
        val tmp = ArrayList<KaomojiProfile>()
        val profiles = pw2.j(kaomojiType)
        tmp.addAll(profiles)
        for (data in lockedList) {
            if (data.type != kx2.Companion.b(kaomojiType)) {
                continue
            }
            // The status check sits inside the search, so unlocked entries never remove a profile.
            val index = tmp.indexOfFirst { profile ->
                buildKey(kx2.Companion.b(kaomojiType), profile.key) == data.key
                        && data.status == 0
            }
            if (index >= 0) {
                tmp.removeAt(index)
            }
        }
        return tmp
    }

    fun buildCategoryModels(
        localGroups: List<KaomojiKbGroup>,
        pageEdge: Int,
        iconSize: Int,
        type: kx2
    ): List<FunCategoryModel> {
        val allResult = ArrayList<FunCategoryModel>()
        val result = ArrayList<FunCategoryModel>()
        // The when covers QUOTE, KAOMOJI and TEXT_ART and has no else branch.
        val typeName = when (type) {
            kx2.QUOTE -> vq4.QUOTE.typeName
            kx2.KAOMOJI -> vq4.KAOMOJI.typeName
            kx2.TEXT_ART -> vq4.TEXT_ART.typeName
        }
        localGroups.forEach { group ->
            val index = lockedList.indexOfFirst { data ->
                typeName == data.type
                        && data.groupKey == group.kbGroupKey
                        && data.status == 0
            }
            if (index >= 0) {
                val unlockData = lockedList[index]
                val model = FunCategoryModel(
                    FunCategoryModel.PresentType.TEXT_KAOMOJI_ONLINE,
                    unlockData.key.removePrefix(typeName),
                    group.kbGroupTitle,
                    iconSize
                )
                model.itemListPageEdge = pageEdge
                result.add(model)
            } else {
                val model = FunCategoryModel(
                    FunCategoryModel.PresentType.TEXT,
                    group.kbGroupKey,
                    group.kbGroupTitle,
                    iconSize
                )
                model.itemListPageEdge = pageEdge
                result.add(model)
            }
        }
        // Same contents as result; the copy into allResult changes nothing.
        allResult.addAll(result)
        return allResult
    }

    fun getWatchProgress(): List<Boolean> {
        val ls = ArrayList<Boolean>()
        var realCount = lockedCache.watchCount
        // One flag per target step, true while watches remain: watchCount 2 and targetCount 3 give
        // [true, true, false].
        for (i in 0 until targetCount) {
            ls.add(realCount > 0)
            realCount--
        }
        return ls
    }

    private fun isTextType(type: String): Boolean {
        return type == vq4.TEXT_ART.typeName
                || type == vq4.KAOMOJI.typeName
                || type == vq4.QUOTE.typeName
    }

    private fun getResTypeValue(type: String): Int {
        val resType = when (type) {
            vq4.TEXT_ART.typeName -> kx2.TEXT_ART.value
            vq4.KAOMOJI.typeName -> kx2.KAOMOJI.value
            vq4.QUOTE.typeName -> kx2.QUOTE.value
            else -> 0
        }
        return resType
    }

    fun init() {
        // Starts initial in GlobalScope, not tied to any lifecycle, and returns before loading
        // finishes.
        GlobalScope.launch {
            initial()
        }
    }

    suspend fun addCoolFontUnlockRecord(resouce: CoolFontResouce, type: String) {
        val key = buildKey(type, resouce.mID)
        // New records are created unlocked (status 1) and with an empty group key.
        val data = LimitLockedData(key, type, "", 1)
        val index = lockedList.indexOfFirst { it.key == data.key }
        // Replaces any existing entry with the same key, so each key appears once and the new
        // record goes to the end.
        if (index >= 0){
            lockedList.removeAt(index)
        }
        lockedList.add(data)
        // Hands the new record to f53.e after the in-memory list is updated.
        f53.e(data)
    }

    suspend fun addKaomojiUnlockRecord(
        resource: KaomojiViewItem,
        type: String,
        groupKey: String
    ) {
        val key = buildKey(type, resource.key ?: "")
        // Same replace-and-append rule as addCoolFontUnlockRecord, but keeps the group key for
        // buildCategoryModels.
        val data = LimitLockedData(key, type, groupKey, 1)
        val index = lockedList.indexOfFirst { it.key == data.key }
        if (index >= 0){
            lockedList.removeAt(index)
        }
        lockedList.add(data)
        f53.e(data)
    }

    suspend fun removeKaomojiRecord(resource: KaomojiViewItem) {
        val type = kx2.Companion.b(resource.kaomojiType)
        // Only the first entry with this key is removed, from the list and through f53.b.
        val data = lockedList.withIndex().find { (_, data) ->
            data.key == buildKey(type, resource.key ?: "")
        }
        if (data != null) {
            lockedList.removeAt(data.index)
            f53.b(data.value)
        }
    }

    private suspend fun saveUnlockStateCache() {
        withContext(Dispatchers.Default) {
            val jsonStr = gson.toJson(lockedCache)
            // An empty JSON string leaves the file as it is.
            if (jsonStr.isNullOrEmpty()) {
                if (lt.g) {
                    Log.w(TAG, "saveUnlockStateCache: jsonStr is empty")
                }
                return@withContext
            }
            // Write failures are caught and only show up in the log when lt.g is true.
            val result = runCatching {
                getCacheFile().writeText(jsonStr)
            }
            if (lt.g) {
                Log.i(
                    TAG,
                    "saveUnlockStateCache: json length = ${jsonStr.length} , result = $result"
                )
            }
        }
    }

    private suspend fun getUnlockStateCache(): LimitLockedCache {
        val result = withContext(Dispatchers.Default) {
            runCatching {
                val json = getCacheFile().readText()
                if (json.isEmpty()) {
                    createDefaultCache()
                } else {
                    // A parse error is caught by runCatching, and a null result is replaced by the
                    // default below.
                    gson.fromJson(json, LimitLockedCache::class.java)
                }
            }.getOrNull()
        }
        return result ?: createDefaultCache()
    }

    private fun getCacheFile(): File {
        val context = ke.b().a()
        val file = File(context.filesDir, "coolFontsUnlock.json")
        if (!file.exists()) {
            // Creating an empty file means the first read gets empty text and goes to
            // createDefaultCache.
            file.createNewFile()
        }
        return file
    }

    private fun createDefaultCache(): LimitLockedCache {
        return LimitLockedCache().apply {
            // totalTime is set to the full window in seconds: 86400.
            totalTime = UNLOCK_TIME / 1000
        }
    }

    private fun postStatus(status: LimitLockedStatus) {
        statusLiveData.postValue(Event(status))
    }

    private fun buildKey(type: String, key: String): String {
        // Plain concatenation: type "A" with key "1" gives "A1". Every key check in this object
        // builds its keys through here.
        return type + key
    }

}
