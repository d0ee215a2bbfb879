/*
 * Checks that a reward-video sheet opened for energy credits energy once the dialog that appears
 * after tapping tvGet is closed. The ad layer is started first, and the test waits for AdManager's
 * init callback before building an activity and showing the sheet. It then taps, dismisses the
 * newer dialog and polls the stored energy value until it is no longer 0.
 */
package com.bralerix.app.main.voucher

import android.os.Looper
import android.view.View
import java.time.Duration
import androidx.fragment.app.FragmentActivity
import com.chartboost.heliumsdk.impl.AdManager
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.ke
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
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
class RewardVideoDialogFragmentTest {

    /**
     * Polls every 10 ms and gives up without failing after 10 seconds, so the assertions after
     * each call catch a timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Watching the rewarded video to its close credits the energy; the first watch is worth 20. */
    @Test
    fun watchedRewardedVideoCreditsEnergy() {
        val app = RuntimeEnvironment.getApplication()
        ke.b().e(app)
        var adsReady = false
        AdManager.addInitCompleteListener { adsReady = true }
        AdManager.start(app)
        idleUntil { adsReady }
        // Fails here if the 10-second wait ran out before the init listener set the flag.
        assertTrue(adsReady)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = RewardVideoDialogFragment.newInstance("energy")
        sheet.show(activity.supportFragmentManager, "reward")
        idleUntil { sheet.view != null }
        // Remembered so that the wait after the tap can tell a newly shown dialog from the one
        // that was latest before the tap.
        val shown = ShadowDialog.getLatestDialog()
        // Runs one second of delayed main-looper work before tvGet is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        sheet.requireView().findViewById<View>(R.id.tvGet)!!.performClick()
        idleUntil { ShadowDialog.getLatestDialog() !== shown && ShadowDialog.getLatestDialog()?.isShowing == true }
        // Closing the new dialog is the close the test expects to trigger the credit; the next
        // wait polls the stored value until it leaves its default of 0.
        ShadowDialog.getLatestDialog().dismiss()
        idleUntil { cf5.c("energy_amount", 0) != 0 }

        assertEquals(20, cf5.c("energy_amount", 0))
    }
}
