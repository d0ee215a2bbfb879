/*
 * Checks that the handwriting font editor turns a saved font into rows and that an add row hands
 * off to the drawing screen. The test first passes a font with key k1 to av1.p inside runBlocking.
 * It then starts EditorFontActivity with that key as key_font_id and waits for the rows. Next it
 * lays the list out and clicks the first EditorAddViewHolder. Finally it checks the intent that
 * was started and that the editor is finishing.
 */
package com.bralerix.handwriting.editor

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.await
import com.bralerix.handwriting.create.CreateFontActivity
import com.bralerix.handwriting.model.path.CharInfo
import com.bralerix.handwriting.model.path.FontInfo
import com.bralerix.handwriting.model.path.PathInfo
import com.chartboost.heliumsdk.impl.av1
import com.chartboost.heliumsdk.impl.ke
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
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
class EditorFontActivityTest {

    /** A font with only lower-case letters drawn shows that group, add rows for the other three parts and the done row; adding a part opens the drawing screen on it. */
    @Test
    fun addRowOpensTheDrawingScreenOnItsPart() {
        val app = RuntimeEnvironment.getApplication()
        ke.b().e(app)
        // The font holds one character, a, drawn as one path of four floats. This call returns
        // before the editor is built, so the editor opens on a font that is already in place.
        runBlocking { av1.p(FontInfo("k1", "Mine", 1L, mutableListOf(CharInfo("a", listOf(PathInfo(0.04f, listOf(0f, 0f, 1f, 1f))))))) }

        val editor = Robolectric.buildActivity(EditorFontActivity::class.java, Intent(app, EditorFontActivity::class.java).putExtra("key_font_id", "k1")).setup().get()
        val list = editor.findViewById<RecyclerView>(R.id.recyclerList)!!
        // await polls until the adapter reports at least five rows. That is the lower-case group,
        // three add rows and the done row named in the doc comment.
        await { list.adapter?.itemCount?.takeIf { it >= 5 } }
        // An explicit exact measure and layout at 1080 by 4000 gives every row room to bind.
        // Without it, findViewHolderForAdapterPosition could return null for the rows scanned
        // next.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val upperCaseRow = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it) }
            .filterIsInstance<com.bralerix.handwriting.editor.vh.EditorAddViewHolder>().first()
        upperCaseRow.binding.tvAdd.performClick()

        val started = shadowOf(editor).nextStartedActivity
        assertEquals(CreateFontActivity::class.java.name, started.component!!.className)
        assertEquals("k1", started.getStringExtra("key_font_id"))
        // -1 as the default makes a missing key_part_type extra fail the check instead of passing
        // silently.
        assertEquals(1, started.getIntExtra("key_part_type", -1))
        // Starting the drawing screen also finishes the editor.
        assertTrue(editor.isFinishing)
    }
}
