/*
 * Walks BottomSetUpDialogFragment through its setup steps and then the success sheet, collecting
 * each string posted under REQUEST_CODE_ENABLE through the fragment result API. For each sheet the
 * test shows it, drains the looper and clicks a step row. The final assertion fixes which taps
 * post a result and in what order.
 */
package com.bralerix.ui.dialog.setup

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomSetUpDialogFragmentTest {

    @Test
    fun setupSheetGoesFromStepOneToDone() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        val results = mutableListOf<String?>()
        // The listener is registered, with the activity as lifecycle owner, before any sheet is
        // shown, so every result posted afterwards is collected in order.
        fm.setFragmentResultListener(BottomSetUpDialogFragment.REQUEST_CODE_ENABLE, activity) { _, b ->
            results.add(b.getString(BottomSetUpDialogFragment.RESULT_CODE_ENABLE))
        }

        // The first argument selects the current step. With 1, only llStep1 should answer.
        val sheet = BottomSetUpDialogFragment.newInstance(1, "Neon")
        sheet.show(fm, BottomSetUpDialogFragment.SHOW_TAG)
        shadowOf(Looper.getMainLooper()).idle()
        // A tap on a step that is not the current one is ignored.
        sheet.requireView().findViewById<android.view.View>(R.id.llStep2)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), results)
        // This tap is the one that should post result_step1.
        sheet.requireView().findViewById<android.view.View>(R.id.llStep1)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val second = BottomSetUpDialogFragment.newInstance(2, "Neon")
        second.show(fm, BottomSetUpDialogFragment.SHOW_TAG)
        shadowOf(Looper.getMainLooper()).idle()
        // With step 2 current, the llStep1 tap must post nothing and the llStep2 tap must post
        // result_step2.
        second.requireView().findViewById<android.view.View>(R.id.llStep1)!!.performClick()
        second.requireView().findViewById<android.view.View>(R.id.llStep2)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val done = BottomSetUpSuccessDialogFragment.newInstance()
        done.show(fm, "done")
        shadowOf(Looper.getMainLooper()).idle()
        // OK on the success sheet posts result_step3 under the same request key.
        done.requireView().findViewById<android.view.View>(R.id.tvOK)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly three results came in, so the out-of-step taps on both sheets posted nothing.
        assertEquals(listOf("result_step1", "result_step2", "result_step3"), results)
    }
}
