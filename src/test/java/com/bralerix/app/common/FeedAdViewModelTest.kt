/*
 * Checks the queue of feed-ad positions in FeedAdViewModel. Positions are enqueued, and
 * loadingFeedAd holds the position being loaded. After loadAd completes, feedAdLoaded pairs the ad
 * with its position, and the next queued position moves into loadingFeedAd. The view model is
 * subclassed so getFeedAd returns a fixed slot built with the same key that the test's AdConfig
 * maps to one native unit.
 */
package com.bralerix.app.common

import android.app.Activity
import android.os.Looper
import com.chartboost.heliumsdk.impl.AdConfigStore
import com.chartboost.heliumsdk.impl.AdFormat
import com.chartboost.heliumsdk.impl.k71
import com.kk.adpack.config.AdConfig
import com.kk.adpack.config.AdUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedAdViewModelTest {
    private val slot = object : k71("feed_ad_test") {}
    private val viewModel = object : FeedAdViewModel() {
        override fun getFeedAd(): k71 = slot
    }

    @Test
    fun positionsLoadOneAtATimeAndEachAdGoesToItsPosition() {
        AdConfigStore.setConfig(AdConfig(1, mapOf("feed_ad_test" to listOf(AdUnit("test", AdFormat.NATIVE, 0, "unit", false, 0, "")))))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        viewModel.enqueueAdRequest(3)
        // Position 3 is requested twice, but once 3 has loaded the next position loading is 7, so
        // the repeat does not hold up the queue.
        viewModel.enqueueAdRequest(3)
        viewModel.enqueueAdRequest(7)
        assertEquals(3, viewModel.loadingFeedAd.value)

        viewModel.loadAd(activity, 3)
        // Load callbacks posted to the main looper run here, before the results are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, viewModel.feedAdLoaded.value?.first)
        assertEquals(7, viewModel.loadingFeedAd.value)
    }
}
