/*
 * Drives the cool-font result page and the cool-font editor under Robolectric against one stored
 * font keyed "k1", which setUp writes through rz0.p before every test. The result page is followed
 * from unlock to apply and through delete, and the editor is followed through its add row. Stored
 * state is read back with rz0.l inside runBlocking, and each await block uses takeIf, which yields
 * null until its condition holds.
 */
package com.quaberia.diy.coolfont

import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.await
import com.bralerix.handwriting.model.editor.EditItemDone
import com.bralerix.handwriting.model.editor.EditorAddItem
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.rz0
import com.chartboost.heliumsdk.impl.ue0
import com.quaberia.diy.coolfont.complete.CoolFontCompleteActivity
import com.quaberia.diy.coolfont.create.CreateCoolFontActivity
import com.quaberia.diy.coolfont.editor.EditorCoolFontActivity
import com.quaberia.diy.coolfont.model.create.CoolFontItemLetter
import com.quaberia.diy.coolfont.model.create.DiyCoolFontResource
import com.quaberia.diy.coolfont.model.editor.CoolFontEditorGroup
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoolFontCompleteActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val spec = TrackSpec().apply { pageName = "my_Coolfont" }

    @Before
    fun setUp() {
        ke.b().e(context)
        // Builds 26 lowercase entries, each 'a' plus the index followed by the same suffix
        // character, paired with 26 empty uppercase entries.
        val lower = List(26) { ('a' + it).toString() + "̲" }
        runBlocking { rz0.p(DiyCoolFontResource("k1", "", CoolFontItemLetter(lower, List(26) { "" }), 1)) }
    }

    private fun open(): CoolFontCompleteActivity =
        Robolectric.buildActivity(CoolFontCompleteActivity::class.java, CoolFontCompleteActivity.createIntent(context, "k1", spec)).setup().get()

    @Test
    fun lockedFontIsUnlockedThenApplied() {
        val page = open()
        // The list is filled asynchronously, so its count is awaited before it is checked against
        // 3.
        val items = await { page.binding.recyclerList.adapter?.itemCount?.takeIf { it > 0 } }
        assertEquals(3, items)
        assertEquals(context.getString(R.string.unlock), page.binding.tvApply.text.toString())

        page.unlockResource()
        assertEquals(context.getString(R.string.apply), page.binding.tvApply.text.toString())
        // The stored lock is polled until it reads 0, rather than read only once.
        assertEquals(0, await { runBlocking { rz0.l("k1") }?.lock?.takeIf { it == 0 } })

        page.binding.tvApply.performClick()
        // Tapping apply leaves ue0.f() reporting the id "k1" and finishes the page.
        assertEquals("k1", ue0.f()?.id)
        assertTrue(page.isFinishing)
    }

    @Test
    fun deleteRemovesTheFontAndCloses() {
        val page = open()
        await { page.binding.recyclerList.adapter?.itemCount?.takeIf { it > 0 } }
        page.binding.tvDelete.performClick()
        await { page.isFinishing.takeIf { it } }
        assertNull(runBlocking { rz0.l("k1") })
    }

    @Test
    fun editorAddRowOpensTheMakerAtThatPart() {
        val editor = Robolectric.buildActivity(EditorCoolFontActivity::class.java,
            android.content.Intent(context, EditorCoolFontActivity::class.java).putExtra("key_cool_font_id", "k1")).setup().get()
        val list = editor.binding.recyclerList
        await { list.adapter?.itemCount?.takeIf { it >= 2 } }
        // RecyclerView creates view holders only during layout, so without this fixed measure and
        // layout findViewHolderForAdapterPosition would return null.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // The add row is found by its view type, 2, rather than by a fixed position.
        val addRow = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == 2 }
        list.findViewHolderForAdapterPosition(addRow)!!.itemView.performClick()
        val next = shadowOf(editor).nextStartedActivity
        assertEquals(CreateCoolFontActivity::class.java.name, next.component?.className)
        // Part type 1 is the part CreateCoolFontActivityTest saves into upperCase, which the
        // seeded font left all empty.
        assertEquals(1, next.getIntExtra("key_part_type", -1))
        assertTrue(editor.isFinishing)
    }
}
