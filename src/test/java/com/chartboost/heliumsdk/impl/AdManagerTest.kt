package com.chartboost.heliumsdk.impl

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun rewardedUnlockIsGrantedWhenTheAdCloses() {
        val app = RuntimeEnvironment.getApplication()
        ke.b().e(app)
        var sdkReady = false
        AdManager.addInitCompleteListener { sdkReady = true }
        AdManager.start(app)
        idleUntil { sdkReady }
        assertTrue(sdkReady)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var rewardedAtClose: Boolean? = null
        val listener = object : td1() {
            override fun r(oid: String) {
                p03.h(activity)
            }

            override fun n(oid: String) {
                rewardedAtClose = a()
            }
        }
        p03.a(listener)
        p03.f(activity)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        idleUntil { rewardedAtClose != null }
        p03.g(listener)

        assertEquals(true, rewardedAtClose)
    }
}
