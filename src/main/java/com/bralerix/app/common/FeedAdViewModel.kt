/*
 * Loads ads for list rows strictly one at a time. Requested positions wait in a first-in,
 * first-out queue; the head becomes loadingPosition and is published through loadingFeedAd. Only a
 * loadAd call for that exact position starts a load. Either callback outcome releases the turn and
 * promotes the next waiting position.
 */
package com.bralerix.app.common

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.chartboost.heliumsdk.impl.g4
import com.chartboost.heliumsdk.impl.j71
import com.chartboost.heliumsdk.impl.k71

/**
 * Fills a list's ad rows one at a time. A row asks with enqueueAdRequest(position); loadingFeedAd
 * then names the position the host must load with loadAd(activity, position), and the ad arrives
 * through feedAdLoaded as (position, ad). loadingFeedAd turns null when nothing is waiting.
 */
abstract class FeedAdViewModel : ViewModel() {
    /**
     * Positions waiting their turn, oldest first. The one being loaded is never in here.
     */
    private val pendingPositions = ArrayDeque<Int>()
    private var loadingPosition: Int? = null
    /**
     * Non-null while a load is in flight. It blocks a second loadAd and is passed to slot.g when
     * the turn ends or the model is cleared.
     */
    private var listener: g4? = null

    private val _loadingFeedAd = MutableLiveData<Int?>()
    val loadingFeedAd: LiveData<Int?> = _loadingFeedAd
    private val _feedAdLoaded = MutableLiveData<Pair<Int, j71>>()
    val feedAdLoaded: LiveData<Pair<Int, j71>> = _feedAdLoaded

    abstract fun getFeedAd(): k71

    fun enqueueAdRequest(position: Int) {
        // Duplicates are dropped: asking again for 5 while 5 waits or loads adds nothing.
        if (position == loadingPosition || position in pendingPositions) return
        pendingPositions.addLast(position)
        loadNext()
    }

    fun loadAd(activity: Activity, position: Int) {
        // Calls for a position other than the published one, or while a load runs, are ignored.
        if (position != loadingPosition || listener != null) return
        val slot = getFeedAd()
        val callback = object : g4 {
            override fun r(oid: String) {
                val ad = slot.h()
                // A callback with no ad from slot.h still ends the turn and leaves that row
                // without an ad.
                if (ad != null) {
                    _feedAdLoaded.value = Pair(position, ad)
                }
                finish(slot, this)
            }

            override fun onAdLoadError(oid: String, errorMsg: String) {
                // A failed position is not queued again.
                finish(slot, this)
            }
        }
        listener = callback
        slot.f(activity, callback)
    }

    private fun finish(slot: k71, callback: g4) {
        slot.g(callback)
        listener = null
        loadingPosition = null
        // Null is published before loadNext runs. With 4 finished and 9 waiting, observers see
        // null and then 9.
        _loadingFeedAd.value = null
        loadNext()
    }

    private fun loadNext() {
        if (loadingPosition != null) return
        val position = pendingPositions.removeFirstOrNull() ?: return
        loadingPosition = position
        // LiveData's value setter requires the main thread, so enqueueAdRequest and both callbacks
        // must run there.
        _loadingFeedAd.value = position
    }

    override fun onCleared() {
        listener?.let { getFeedAd().g(it) }
        listener = null
    }
}
