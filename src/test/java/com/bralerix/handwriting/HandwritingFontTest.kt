/*
 * Follows a handwritten font from an empty My fonts list through drawing, saving, listing and
 * deleting. MineDownloadFontFragment is shown in a plain FragmentActivity, and its tvEmpty view
 * starts CreateFontActivity. The test builds that activity from the started intent, draws two
 * letters on HandwritingPadView and saves. The saved font is read back through av1.w() and a .ttf
 * file under xu1.b(), and the started EditorFontActivity is checked for the font key. The same
 * fragment instance must then list the font and, after a confirmed delete, show tvEmpty again.
 */
package com.bralerix.handwriting

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.main.mine.download.font.MineDownloadFontFragment
import com.bralerix.app.ui.await
import com.bralerix.handwriting.create.CreateFontActivity
import com.bralerix.handwriting.create.HandwritingPadView
import com.bralerix.handwriting.editor.EditorFontActivity
import com.chartboost.heliumsdk.impl.av1
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.xu1
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HandwritingFontTest {

    /**
     * One stroke: after a 400x400 layout, down at (100,100), move to (200,200) and up at
     * (300,300), all with the same timestamps, dispatched as a real touch would be.
     */
    private fun HandwritingPadView.stroke() {
        measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 400, 400)
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 300f).forEach { (action, at) ->
            dispatchTouchEvent(MotionEvent.obtain(t, t, action, at, at, 0))
        }
    }

    /** My fonts starts empty; its placeholder opens the drawing screen, and a font drawn there with two letters is saved, opens its editor, is listed back in My fonts, and deleted there after the confirm. */
    @Test
    fun fontDrawnFromEmptyMyFontsIsSavedListedAndDeleted() {
        ke.b().e(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mine = MineDownloadFontFragment()
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, mine).commitNow()
        val empty = mine.requireView().findViewById<View>(R.id.tvEmpty)!!
        await { empty.takeIf { it.visibility == View.VISIBLE } }
        // Runs main-looper tasks due within the next second before the placeholder is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        empty.performClick()

        // The intent the click started is reused as is to build CreateFontActivity, so any extras
        // go with it.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(CreateFontActivity::class.java.name, intent.component!!.className)
        val create = Robolectric.buildActivity(CreateFontActivity::class.java, intent).setup().get()
        val list = create.findViewById<RecyclerView>(R.id.recyclerList)!!
        // Drawing starts only once the character list has items.
        await { list.adapter?.itemCount?.takeIf { it > 0 } }
        val pad = create.findViewById<HandwritingPadView>(R.id.padView)!!
        pad.stroke()
        // Stroke, tvNext, stroke: two drawn letters, so progress reads 2/26.
        create.findViewById<View>(R.id.tvNext)!!.performClick()
        pad.stroke()
        assertEquals("2/26", create.findViewById<android.widget.TextView>(R.id.tvProgress)!!.text.toString())
        create.findViewById<View>(R.id.tvSave)!!.performClick()
        // Saving ends with the activity finishing; await gets 60000 as its first argument here.
        await(60000) { create.takeIf { it.isFinishing } }

        // single() fails unless exactly one font is stored; its fonts keys are a and b, in drawing
        // order.
        val saved = runBlocking { av1.w() }.single()
        assertEquals(listOf("a", "b"), saved.fonts!!.map { it.key })
        assertTrue(File(xu1.b(), "${saved.key}.ttf").length() > 0)
        // The editor intent is read from create, not from host, and carries the saved key under
        // key_font_id.
        val editor = shadowOf(create).nextStartedActivity
        assertEquals(EditorFontActivity::class.java.name, editor.component!!.className)
        assertEquals(saved.key, editor.getStringExtra("key_font_id"))
        val rows = mine.requireView().findViewById<RecyclerView>(R.id.rvFontList)!!
        // The fragment instance from the start is still attached and must refresh its list to one
        // row without being rebuilt.
        await { rows.adapter!!.itemCount.takeIf { it == 1 } }
        assertEquals(View.GONE, empty.visibility)

        // toEditStatus runs before the layout so the bound row has imgDelete to click; the click
        // opens a dialog fragment tagged confirm in the child fragment manager, found once the
        // looper is idle.
        mine.toEditStatus()
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgDelete)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = mine.childFragmentManager.findFragmentByTag("confirm") as GeneralDialogFragment
        // tvPositive confirms the delete; tvEmpty shows again, the list is empty and av1.w()
        // returns no fonts.
        confirm.requireView().findViewById<View>(R.id.tvPositive)!!.performClick()
        await { empty.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(0, rows.adapter!!.itemCount)
        assertTrue(runBlocking { av1.w() }.isEmpty())
    }
}
