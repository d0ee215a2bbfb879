/*
 * Holds a paged list of kaomoji categories for one screen, plus queued feed-ad slots, lock state
 * and tracking reports. attach sets the type, key and name that fetchKaomojiPageList reads;
 * pageOffset then chooses between a first load and a next page. wrapperViewData joins each page
 * onto the list, merging a category split across pages. updateItem, delete, unlock and
 * recoverLimitedLock change items inside the nested category lists and publish the list again. Ad
 * positions wait in a queue and are published one at a time through pendingFeedAd;
 * completeFeedAdRequest moves that queue on.
 */
package com.bralerix.app.main.kaomoji.list

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.ax2
import com.chartboost.heliumsdk.impl.cx2
import com.chartboost.heliumsdk.impl.dx2
import com.chartboost.heliumsdk.impl.ex2
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.kx2
import kotlin.ranges.coerceAtLeast
import com.chartboost.heliumsdk.impl.lw2
import com.chartboost.heliumsdk.impl.oe0
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.rd1
import com.chartboost.heliumsdk.impl.t50
import com.chartboost.heliumsdk.impl.ScreenUtils
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitUnlockManager
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.LinkedList

class KaomojiCategoryViewModel : ViewModel() {
    /**
     * 0 means nothing is loaded yet, a positive value is the offset for the next page, and -1
     * means a page came back empty, so neither fetch branch runs again.
     */
    private var pageOffset = 0
    /**
     * Stops fetches from overlapping. fetchInitial sets it before launching, while fetchMore sets
     * it inside the coroutine.
     */
    private var isLoading = false
    var clickItem: KaomojiViewItem? = null
    private val _kaomojiList = MutableLiveData<List<KaomojiListItem>>()
    val kaomojiList: LiveData<List<KaomojiListItem>> = _kaomojiList

    /**
     * Ad positions waiting for a request. requestFeedAd skips duplicates, and pollFirst takes them
     * out in arrival order.
     */
    private val pendingFeedAdList = LinkedList<Int>()
    private val _pendingFeedAd = MutableLiveData<Int?>()
    val pendingFeedAd: LiveData<Int?> = _pendingFeedAd

    private val _loading=MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> =_loading
    private val _error=MutableLiveData<Boolean>()
    val error: LiveData<Boolean> =_error

    /**
     * This is the larger of 10 and screen width divided by ScreenUtils.b(65). A quotient of 6
     * gives 10, and a quotient of 13 gives 13.
     */
    private val feedAdInterval: Int by lazy {
        val context = ke.b().a()
        val screenWidth = ScreenUtils.e(context)
        val itemWidth = ScreenUtils.b(65).toInt()
        val columnCount = screenWidth / itemWidth
        val ideInterval = 10
        ideInterval.coerceAtLeast(columnCount)
    }


    private var categoryKey=""
    private  var caegoryName: String? = null
    internal var kaomojiType=kx2.KAOMOJI.value

    /**
     * Set from the size of ex2.q, lowered in recoverLimitedLock, and sent as the "cnt" extra in
     * reports.
     */
    internal var unlockedResCount=0

    /**
     * Call this before the first fetch, since fetchInitial reads the key and type set here.
     */
    fun attach(kaomojiType: Int, key:String,caegoryName: String?){
        this.kaomojiType=kaomojiType
        this.categoryKey=key
        this.caegoryName=caegoryName
    }

    /**
     * A pageOffset of -1 matches neither branch, so paging stops.
     */
    fun fetchKaomojiPageList() {
        when {
            pageOffset > 0 -> fetchMore()
            pageOffset == 0 -> fetchInitial()
        }
    }

    private fun fetchInitial(){
        if (isLoading) return
        isLoading=true
        viewModelScope.launch {
            _loading.value=true
            _error.value=false
            // With no key given, one is built from dx2 for the type, using KAOMOJI when kx2.a
            // finds none. The result is stored, so later pages reuse it.
            categoryKey=categoryKey.ifEmpty {
                val type= kx2.Companion.a(kaomojiType) ?: kx2.KAOMOJI
                dx2(
                    type,
                    when(type){
                        kx2.KAOMOJI -> "kaomoji"
                        kx2.TEXT_ART -> "textart"
                        kx2.QUOTE -> "quote"
                    },
                    "kaomoji_v2"
                ).b() ?:""
            }
            val (items,offset)= ex2.f(categoryKey,kaomojiType,pageOffset)
            _loading.value=false
            isLoading=false
            // An empty first page only sets the error flag and leaves pageOffset at 0, so the next
            // call retries the first load.
            if (items.isEmpty()){
                _error.value=true
            }else{
                pageOffset=offset
                _kaomojiList.value=wrapperViewData(items,kaomojiType)
            }
        }
    }

    private fun fetchMore(){
        if (isLoading) return
        // There is no next page until a first page has been loaded.
        if (_kaomojiList.value.isNullOrEmpty()) return

        viewModelScope.launch {
            val kaomojiList=_kaomojiList.value
            if (kaomojiList!=null){
                isLoading=true
                // Adds a cx2 placeholder at the end while loading. wrapperViewData removes it when
                // it rebuilds the list.
                _kaomojiList.value=kaomojiList.plus(cx2())
            }
            val (items,offset)= ex2.f(categoryKey,kaomojiType,pageOffset)

            // An empty page ends paging with -1. The list is still rebuilt, which removes the
            // placeholder.
            pageOffset = if (items.isEmpty()){
                -1
            }else{
                offset
            }
            val data=wrapperViewData(items,kaomojiType)
            _kaomojiList.value=data
            isLoading = false
        }
    }

    /**
     * Starts from the current list without cx2 placeholders and appends only the new categories
     * whose kaomojiType matches type.
     */
    private fun wrapperViewData(list: List<KaomojiCategoryViewItem>, type: Int): List<KaomojiListItem> {
        val originReadList: MutableList<KaomojiListItem> = _kaomojiList.value?.filter {
            it !is cx2
        }?.toMutableList() ?: mutableListOf()
        val filterList=list.filter { it.kaomojiType==type }
        val lastOriginItem=originReadList.lastOrNull()
        val firstNewItem=filterList.firstOrNull()
        // A page may continue the last loaded category: merge it instead of adding a second entry
        if (lastOriginItem is KaomojiCategoryViewItem && firstNewItem !=null){
            // Suppose the last loaded category has key A with 20 items, and the page holds A with
            // 10 items and then B. A now holds 30 items and B is appended. A's list is changed in
            // place, and it is also the list inside the currently published value.
            if (lastOriginItem.key==firstNewItem.key){
                (lastOriginItem.list as MutableList<KaomojiViewItem>).addAll(firstNewItem.list)
                (filterList as MutableList<KaomojiCategoryViewItem>).removeAt(0)
                originReadList.addAll(filterList)
                return originReadList
            }
        }
        originReadList.addAll(filterList)
        return originReadList
    }

    /**
     * Does nothing when oh5.k() is true. A new request starts only when no position is currently
     * published.
     */
    fun requestFeedAd(position: Int) {
        if (oh5.k()) return
        if (pendingFeedAdList.contains(position).not()) {
            pendingFeedAdList.offerLast(position)
        }
        if (_pendingFeedAd.value==null && pendingFeedAdList.isNotEmpty()){
            pollStartFeedAdRequest()
        }
    }

    /**
     * When the position is in range and ax2.a(type).h() returns data, that item is replaced by
     * lw2. The queue advances either way. An empty queue publishes null, so the next requestFeedAd
     * starts again.
     */
    fun completeFeedAdRequest(position: Int, type: Int) {
        val list=_kaomojiList.value?: return
        if (position>=0&&position<list.count()){
            val adData = ax2.a(type).h()
            if (adData!=null){
                _kaomojiList.value=list.toMutableList().apply {
                    this[position]= lw2(adData)
                }
            }
        }
        pollStartFeedAdRequest()
    }

    fun refreshFeedAdList() {
        if (oh5.k()) return
    }


    private fun pollStartFeedAdRequest(){
        _pendingFeedAd.value=pendingFeedAdList.pollFirst()
    }


    /**
     * Searches the category named by the item first; if that is not found, it searches every
     * category. The outer list is copied, but the inner category lists are shared and changed in
     * place.
     */
    internal fun updateItem(kaomojiViewItem: KaomojiViewItem, block:(KaomojiViewItem)->KaomojiViewItem){
        val list=_kaomojiList.value?.toMutableList() ?: return
        // A click sets the item's category from clickItem when their keys match.
        if (clickItem?.key==kaomojiViewItem.key){
            kaomojiViewItem.category=clickItem?.category
        }

        val categoryIndex=list.indexOfFirst { it is KaomojiCategoryViewItem &&it.key==kaomojiViewItem.category }

        if (categoryIndex>=0){
            val kaomojiCategoryViewItem=list[categoryIndex] as? KaomojiCategoryViewItem ?:return
            val viewItemIndex=kaomojiCategoryViewItem.list.indexOfFirst { it.key==kaomojiViewItem.key }
            if (viewItemIndex>=0){
                val item=block(kaomojiViewItem)
                (kaomojiCategoryViewItem.list as MutableList<KaomojiViewItem>)[viewItemIndex]=item
                _kaomojiList.value=list
            }
        }else{
            // In the fallback, each category that holds the key has its item replaced, and the
            // list is published once for each match.
            list.forEach {
                if (it is KaomojiCategoryViewItem){
                    val viewItemIndex=it.list.indexOfFirst { item -> item.key==kaomojiViewItem.key }
                    if (viewItemIndex>=0){
                        kaomojiViewItem.category=it.list[viewItemIndex].category
                        val item=block(kaomojiViewItem)
                        (it.list as MutableList<KaomojiViewItem>)[viewItemIndex]=item
                        _kaomojiList.value=list
                    }
                }
            }
        }

    }

    /**
     * Removes the stored resource and its limit record and recounts unlocked items. It then shows
     * the item as locked and posts KAOMOJI_RES_CHANGED.
     */
    fun delete(item: KaomojiViewItem){
        viewModelScope.launch {
            ex2.d(item.profile)
            LimitUnlockManager.removeKaomojiRecord(item)
            unlockedResCount= ex2.q(kaomojiType).size
            updateItem(item){it.copy(unlocked = false) }
            EventBus.getDefault().post(rd1(rd1.b.KAOMOJI_RES_CHANGED,item.kaomojiType))
        }
    }

    fun unlock(item:KaomojiViewItem){
        viewModelScope.launch {
            updateItem(item){it.copy(unlocked = true) }
        }
    }

    /**
     * Each unlocked item that LimitUnlockManager reports as locked in lockedList is replaced by a
     * locked copy, and the count is lowered. The list is published once, and only if something
     * changed.
     */
    fun recoverLimitedLock(){
        val list= LimitUnlockManager.lockedList
        val kaomojiList=_kaomojiList.value ?: return
        val copyList= kaomojiList.toMutableList()
        var changed:KaomojiViewItem?=null
        copyList.forEach { kaomojiListItem ->
            if(kaomojiListItem is KaomojiCategoryViewItem){
                kaomojiListItem.list.forEachIndexed{ index, kaomojiViewItem ->
                    if(kaomojiViewItem.unlocked){
                        val lock=LimitUnlockManager.isLockedInList(kx2.Companion.b(kaomojiType),kaomojiViewItem,list)
                        if (lock){
                            val item=kaomojiViewItem.copyNew()
                            item.unlocked=false
                            changed=item
                            (kaomojiListItem.list as MutableList<KaomojiViewItem>)[index]=item
                            unlockedResCount--
                            return@forEachIndexed
                        }
                    }
                }
            }
        }
        changed?.let {_kaomojiList.value=copyList}
    }

    /**
     * Starts from the TrackSpec that qs5.h reads from the intent, or a new one. The page name is
     * the category name, or the type string when there is none.
     */
    private fun buildKaomojiParams(intent: Intent?, kaomojiViewItem: KaomojiViewItem): TrackSpec {
        val param = intent?.let { qs5.h(it) } ?: TrackSpec()
        val pageName = this.caegoryName ?: kx2.Companion.b(kaomojiViewItem.kaomojiType)
        param.pageName = t50.a(pageName)
        param.type=kx2.Companion.b(kaomojiViewItem.kaomojiType)
        param.title=kaomojiViewItem.title ?:""
        param.key=kaomojiViewItem.key?:""
        param.putExtra("cnt",unlockedResCount.toString())
        param.unlockList = qs5.o(kaomojiViewItem.lock)
        return param
    }

    /**
     * Each report is sent only when an intent is given, and each one goes to a different oe0
     * function.
     */
    fun reportDeleteClick(intent: Intent?,item: KaomojiViewItem){
        intent?.let {
            val param = buildKaomojiParams(intent,item)
            oe0.e(param)
        }
    }

    fun reportDownloadClick(intent: Intent?, item: KaomojiViewItem){
        intent?.let {
            val param = buildKaomojiParams(intent,item)
            oe0.f(param)
        }
    }

    fun reportConfirmDelete(intent: Intent?, item: KaomojiViewItem){
        intent?.let {
            val param = buildKaomojiParams(intent, item)
            oe0.c(param)
        }
    }

    fun reportConfirmShow(intent: Intent?, item: KaomojiViewItem){
        intent?.let {
            val param = buildKaomojiParams(intent,item)
            oe0.d(param)
        }
    }

    /**
     * Updates the count asynchronously, so reports made just after this call may still carry the
     * old value.
     */
    fun refreshUnlockedResCount(){
        viewModelScope.launch {
            val temp=ex2.q(kaomojiType).size
            unlockedResCount=temp
        }
    }
}
