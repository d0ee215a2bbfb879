/*
 * A process-wide counter of unlocks, kept only in memory, so it starts again at zero with each new
 * process. Every third unlock posts an event. A separate pending flag lets callers remember to
 * show the page later, and showRecommend clears it before starting the page.
 */
package com.bralerix.recommend

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.chartboost.heliumsdk.impl.Event

/**
 * Counts resources the user unlocks; every UNLOCKS_PER_RECOMMEND-th unlock asks the home screen
 * to show the recommend page.
 */
object RecommendTracker {
    private const val UNLOCKS_PER_RECOMMEND = 3

    private val event = MutableLiveData<Event<Boolean>>()
    private var unlockedCount = 0
    private var pendingRecommend = false

    fun recommendEvent(): LiveData<Event<Boolean>> = event

    fun trackUnlocked() {
        unlockedCount++
        if (unlockedCount % UNLOCKS_PER_RECOMMEND == 0) {
            // postValue can be called from any thread. If several posts happen before the main
            // thread runs, observers may receive only the last one.
            event.postValue(Event(true))
        }
    }

    fun setPendingRecommend(pending: Boolean) {
        pendingRecommend = pending
    }

    fun hasPendingRecommend(): Boolean = pendingRecommend

    fun showRecommend(activity: Activity) {
        // Cleared before the activity starts, so hasPendingRecommend reads false from here on.
        pendingRecommend = false
        activity.startActivity(RecommendActivity.createIntent(activity, false, "unlock_recommend"))
    }
}
