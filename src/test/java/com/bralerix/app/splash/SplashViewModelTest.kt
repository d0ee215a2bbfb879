/*
 * Checks the splash flow with no active network: SplashViewModel sets its no-network event at once
 * and sets the enter-main event only later. Each of the three LiveData gets an observer that stays
 * active for the whole run. The test then steps the main looper's clock to bound when the
 * enter-main event arrives.
 */
package com.bralerix.app.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {

    @Test
    fun withoutNetworkTheSplashSaysSoAndGoesOnToTheMainScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info, anything that asks ConnectivityManager sees the device as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val viewModel = SplashViewModel()
        viewModel.enterMainEvent.observeForever { }
        viewModel.notNetWorkEvent.observeForever { }
        viewModel.progress.observeForever { }

        viewModel.startSplash(activity, Intent())

        assertNotNull(viewModel.notNetWorkEvent.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Nothing has been sent to the main screen after one second, but it has after four, with
        // progress at PROGRESS_MAX_VALUE. That places the move between 1 and 4 seconds of looper
        // time.
        assertNull(viewModel.enterMainEvent.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNotNull(viewModel.enterMainEvent.value)
        assertEquals(SplashViewModel.PROGRESS_MAX_VALUE, viewModel.progress.value)
    }
}
