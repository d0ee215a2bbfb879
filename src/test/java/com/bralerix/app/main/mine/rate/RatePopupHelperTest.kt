/*
 * Drives RatePopupHelper's rating dialog through its RatingBar listener. The test shows the dialog
 * on a fresh activity and idles the looper. A low rating must reveal the comment group, and a high
 * rating must start a market VIEW intent. A second request, on another new activity, must add no
 * dialog.
 */
package com.bralerix.app.main.mine.rate

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import androidx.fragment.app.FragmentActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RatePopupHelperTest {

    /**
     * Asks the shared helper instance to show the dialog, then idles so the fragment transaction
     * runs. Returns the activity together with the fragment tagged "RateUsDialogFragment", which
     * is null when none was added.
     */
    private fun showOn(): Pair<FragmentActivity, RateUsDialogFragment?> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        RatePopupHelper.instance.showRateUsDialog(activity)
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.supportFragmentManager.findFragmentByTag("RateUsDialogFragment") as RateUsDialogFragment?
    }

    /** The rating popup shows once; a low rating asks for a comment, a high one opens the store. */
    @Test
    fun showsOnceAndFollowsTheRating() {
        val (activity, dialog) = showOn()
        val root = dialog!!.requireView()
        val rating = root.findViewById<RatingBar>(R.id.ratingBar)!!
        // The listener is called directly with fromUser true, which stands in for the user
        // touching the bar.
        rating.onRatingBarChangeListener.onRatingChanged(rating, 2f, true)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.groupComment)!!.visibility)

        // Rating 5 is given on the same dialog right after 2, and it starts the store intent.
        rating.onRatingBarChangeListener.onRatingChanged(rating, 5f, true)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market", store.data?.scheme)

        // A brand-new activity still gets no dialog. The once-only rule therefore holds across
        // activities and is not reset by a new one.
        assertNull(showOn().second)
    }
}
