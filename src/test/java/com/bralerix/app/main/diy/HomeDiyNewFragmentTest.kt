/*
 * Drives the DIY home fragment inside a bare FragmentActivity under Robolectric and checks what
 * its maker cards and its text-art list start. open attaches a fresh fragment synchronously, and
 * listWithOneTextArt saves one text art through s11, waits until the list shows exactly that row,
 * then lays the list out so row 0 has a view holder. Each test reads started intents from the
 * activity's shadow with nextStartedActivity, which hands out each recorded intent once, so a
 * later null means nothing new was started.
 */
package com.bralerix.app.main.diy

import android.app.Application
import androidx.core.view.isVisible
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.s11
import com.quaberia.diy.coolfont.create.CreateCoolFontActivity
import com.quaberia.diy.textart.create.CreateTextArtActivity
import com.quaberia.diy.textart.model.create.DiyTextArtContent
import com.quaberia.diy.textart.model.create.DiyTextArtExtra
import com.quaberia.diy.theme.create.CreateThemeActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeDiyNewFragmentTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Calls ke.b().e with the application before building the host, then adds the fragment with
     * commitNow so its view and binding exist when this returns.
     */
    private fun open(): Pair<FragmentActivity, HomeDiyNewFragment> {
        ke.b().e(context)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HomeDiyNewFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    private fun listWithOneTextArt(fragment: HomeDiyNewFragment): RecyclerView {
        // runBlocking makes the save finish before the list is looked up; the key "k1" is the one
        // the editor intent is checked for later.
        runBlocking { s11.o(DiyTextArtContent("k1", "❤❤\n⬜❤", "", 1, 1, 0, DiyTextArtExtra.empty())) }
        val list = fragment.binding.flItems.findViewById<RecyclerView>(R.id.recyclerList)!!
        // The block yields non-null only when the adapter holds exactly one row and tvEdit is
        // visible; takeIf turns any other state into null.
        await { list.adapter?.itemCount?.takeIf { it == 1 && fragment.binding.tvEdit.isVisible } }
        // measure(0, 0) passes UNSPECIFIED specs and layout gives the list 1080 by 1000 px, so
        // findViewHolderForAdapterPosition(0) finds a bound holder afterwards.
        list.measure(0, 0); list.layout(0, 0, 1080, 1000)
        return list
    }

    @Test
    fun cardsOpenTheMakersOnce() {
        val (activity, fragment) = open()
        assertEquals(context.getString(R.string.diy_card_text_art), fragment.binding.cardDiyTextArt.findViewById<TextView>(R.id.tvText)!!.text)
        fragment.binding.cardDiyTheme.performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so the next read sees only
        // starts made after this click.
        assertEquals(CreateThemeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        fragment.binding.cardDiyFont.performClick()
        val font = shadowOf(activity).nextStartedActivity
        assertEquals(CreateCoolFontActivity::class.java.name, font.component?.className)
        // The extra must be present and empty; a missing extra would read as null and fail this
        // check.
        assertEquals("", font.getStringExtra(CreateCoolFontActivity.KEY_COOL_FONT_ID))

        // A recreated view observes the handled click events again without reopening a maker.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        // Detaching destroys the fragment's view and attaching creates a new one, so the new view
        // subscribes to the earlier click events again.
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        // Null means neither maker was started a second time by the new view.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aMadeTextArtOpensInTheEditorAndIsDeletedInEditMode() {
        val (activity, fragment) = open()
        val list = listWithOneTextArt(fragment)

        // Out of edit mode a row tap opens the editor for that text art.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(CreateTextArtActivity::class.java.name, edit.component?.className)
        // The id travels under the literal key "key_text_art_id".
        assertEquals("k1", edit.getStringExtra("key_text_art_id"))

        // The first tap on tvEdit turns edit mode on, which the label switching to diy_done shows.
        fragment.binding.tvEdit.performClick()
        assertEquals(context.getString(R.string.diy_done), fragment.binding.tvEdit.text)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Deleting the only text art hides tvEdit; waiting for that orders the checks below after
        // the delete.
        await { fragment.binding.tvEdit.isVisible.takeIf { !it } }
        assertEquals(0, list.adapter!!.itemCount)
        // The store read through s11.t() must come back empty after the delete.
        assertTrue(runBlocking { s11.t() }.isEmpty())
        // With nothing left to edit, tvEdit must be unselected as well.
        assertFalse(fragment.binding.tvEdit.isSelected)
    }

    @Test
    fun leavingThePageInEditModeEndsEditingAndKeepsTheTextArt() {
        val (activity, fragment) = open()
        val list = listWithOneTextArt(fragment)
        fragment.binding.tvEdit.performClick()
        assertTrue(fragment.binding.tvEdit.isSelected)

        // The child fragment in flItems is the page that holds the list.
        val page = fragment.childFragmentManager.findFragmentById(R.id.flItems)!!
        // Capping the page at STARTED pauses it, and that alone must end edit mode: tvEdit
        // unselects and its label returns to diy_edit.
        fragment.childFragmentManager.beginTransaction().setMaxLifecycle(page, Lifecycle.State.STARTED).commitNow()
        assertFalse(fragment.binding.tvEdit.isSelected)
        assertEquals(context.getString(R.string.diy_edit), fragment.binding.tvEdit.text)
        // Raising the cap back to RESUMED does not turn edit mode on again.
        fragment.childFragmentManager.beginTransaction().setMaxLifecycle(page, Lifecycle.State.RESUMED).commitNow()

        // Out of edit mode a tap opens the text art again instead of deleting it.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(CreateTextArtActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The text art is still stored, as exactly one item.
        assertEquals(1, runBlocking { s11.t() }.size)
    }
}
