/*
 * Follows Sticker2DetailReportDialogFragment from an empty report to the notice shown after
 * submitting. The report is an AlertDialog whose positive button stays disabled until the input
 * field holds text. Submitting adds a Sticker2NofitifyDialogFragment under the tag
 * notify_dialog_fragment. The test expects that notice to be removed after two seconds of
 * main-looper time.
 */
package com.bralerix.ui.dialogfragment

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.bralerix.model.Sticker2
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Sticker2DetailReportDialogFragmentTest {

    @Test
    fun reportNeedsTextThenShowsANoticeThatClosesItself() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // An AppCompat AlertDialog needs an AppCompat theme on its host before it is built.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val report = Sticker2DetailReportDialogFragment.newInstance()
        // The group is set before show(), and it carries only the key "cats".
        report.setGroup(Sticker2.StickerGroup().apply { key = "cats" })
        report.show(activity.supportFragmentManager, Sticker2DetailReportDialogFragment.DIALOG_FRAGMENT)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = report.dialog as AlertDialog
        val submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertFalse(submit.isEnabled)
        dialog.findViewById<EditText>(R.id.input)!!.setText("spam")
        // The button's state follows the text as it changes, with no extra looper step.
        assertTrue(submit.isEnabled)
        submit.performClick()
        // The idle runs the transaction that adds the notice fragment.
        shadowOf(Looper.getMainLooper()).idle()

        val notice = activity.supportFragmentManager.findFragmentByTag("notify_dialog_fragment") as Sticker2NofitifyDialogFragment
        val text = notice.dialog!!.findViewById<TextView>(R.id.title)!!.text.toString()
        assertEquals(activity.getString(R.string.sticker2_store_sticker_detail_report_result_successful), text)
        // Moving the looper's clock on by two seconds runs the notice's delayed dismissal without
        // a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(activity.supportFragmentManager.findFragmentByTag("notify_dialog_fragment"))
    }
}
