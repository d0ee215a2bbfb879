/*
 * Walks VoucherActivity through its first-visit gift and through taps on a coupon theme, first
 * with no voucher and then with one, using the class rule's content server for the list. The
 * RecyclerView is measured and laid out by hand so that the first row's holder exists. The test
 * then checks, in order, the toast, the reward-video fragment and the activity started for the
 * pack preview.
 */
package com.bralerix.app.main.voucher

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.ui.ContentServerRule
import com.chartboost.heliumsdk.impl.cf5
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VoucherActivityTest {

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The first visit gives 70 energy; a coupon theme tapped with no voucher says so and offers the
     * reward video; with a voucher it opens the pack preview for a voucher unlock.
     */
    @Test
    fun couponThemeNeedsAVoucher() {
        val activity = Robolectric.buildActivity(VoucherActivity::class.java).setup().get()
        // Right after setup the stored energy is already 70, and the progress label shows the same
        // number with a percent sign.
        assertEquals(70, cf5.c(VoucherActivity.ENERGY_AMOUNT, 0))
        assertEquals("70%", activity.findViewById<TextView>(R.id.tvProgress)!!.text.toString())
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.meeting_gift), ShadowToast.getTextOfLatestToast())
        // Clears the gift toast so that the wait after the tap sees only a toast raised by that
        // tap.
        ShadowToast.reset()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Measuring and laying out the list at 1080 by 1920 creates the row views, so
        // findViewHolderForAdapterPosition(0) can return a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        fun tapFirst() = list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        tapFirst()
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.voucher_not_enough), ShadowToast.getTextOfLatestToast())
        // The reward-video fragment is looked up only after three more seconds of looper time, so
        // it may be added after a delay following the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("RewardVideoDialogFragment"))

        cf5.f(VoucherActivity.VOUCHER_AMOUNT, 1)
        // With a voucher available, the same tap starts ThemePackPreviewActivity instead, with the
        // from_voucher extra set to true.
        tapFirst()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ThemePackPreviewActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("from_voucher", false))
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
