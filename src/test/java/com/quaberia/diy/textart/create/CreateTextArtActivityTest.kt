/*
 * Drives the text-art maker under Robolectric: elements are picked on pages of the element panel,
 * painted into the 64-cell letter grid with onItemClicked and onItemDragged, saved, and read back
 * through s11.t. The tests cover painting with an element from a second page, erasing after
 * reopening saved art by key, and picking after the activity is recreated. Results arrive on the
 * main looper, so waits idle it for fixed spans inside await.
 */
package com.quaberia.diy.textart.create

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.qh0
import com.chartboost.heliumsdk.impl.s11
import com.google.android.material.tabs.TabLayout
import com.quaberia.diy.textart.element.list.TextArtElementListAdapter
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreateTextArtActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun open(key: String): CreateTextArtActivity {
        // An empty key opens a new art through qh0; any other key reopens that saved art with
        // createIntent.
        val intent = if (key.isEmpty()) qh0.d(context, qh0.b("")) else CreateTextArtActivity.createIntent(context, key, qh0.a("my_textart", "my_textart"))
        return Robolectric.buildActivity(CreateTextArtActivity::class.java, intent).setup().visible().get()
    }

    private fun CreateTextArtActivity.saveAndWait() {
        binding.tvSave.performClick()
        // Each round idles the looper for 500 ms, and TextArtSaveTest notes that the result comes
        // 1.3 s after the save, so several rounds pass before isFinishing holds.
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); isFinishing.takeIf { it } }
    }

    /** The element cell [index] of page [page], once that page shows its elements. */
    private fun Fragment.element(page: Int, index: Int): View = await {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Page fragments are looked up by the tag "f" plus the page index, the form ViewPager2's
        // FragmentStateAdapter gives them by default.
        childFragmentManager.findFragmentByTag("f$page")?.view?.findViewById<RecyclerView>(R.id.recyclerList)
            ?.findViewHolderForAdapterPosition(index)?.itemView
    }

    /** Whether element [index] of page [page] shows as picked, read through a fresh bind. */
    private fun Fragment.picked(page: Int, index: Int): Boolean {
        val list = childFragmentManager.findFragmentByTag("f$page")!!.requireView().findViewById<RecyclerView>(R.id.recyclerList)!!
        val adapter = list.adapter as TextArtElementListAdapter
        // A fresh holder is bound instead of the shown one, so the result follows the adapter's
        // current data even if the shown cell was not redrawn.
        val holder = adapter.onCreateViewHolder(list, 0)
        adapter.onBindViewHolder(holder, index)
        return holder.itemView.findViewById<View>(R.id.tvContent)!!.isSelected
    }

    @Test
    fun anElementPickedOnAnotherPageIsPaintedAndAnEditKeepsTheRestOfTheGrid() {
        ke.b().e(context)
        val editor = open("")
        await { editor.binding.rvLetters.adapter?.itemCount?.takeIf { it == 64 } }
        val elements = editor.supportFragmentManager.findFragmentById(R.id.flElements)!!
        elements.element(0, 0)
        assertTrue(elements.picked(0, 0))

        elements.requireView().findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        elements.element(1, 0).performClick()
        editor.onItemClicked(0)
        // With 8 cells per row, cell 9 is row 1, column 1 (9 = 1 × 8 + 1), so cells 0 and 9 take
        // the black square of page 1's first element.
        editor.onItemDragged(9)
        assertFalse(elements.picked(0, 0))
        assertTrue(elements.picked(1, 0))
        editor.saveAndWait()
        val saved = runBlocking { s11.t() }.single()
        // The first 11 characters are row 0's eight cells, the line break, and row 1's first two
        // cells.
        assertEquals("⬛⬜⬜⬜⬜⬜⬜⬜\n⬜⬛", saved.content.substring(0, 11))

        val again = open(saved.key)
        await { again.binding.rvLetters.adapter?.itemCount?.takeIf { it == 64 } }
        // With the eraser on, clicking cell 0 returns it to the white square, while cell 9 keeps
        // its paint.
        again.binding.tvEraser.performClick()
        again.onItemClicked(0)
        again.saveAndWait()
        assertEquals("⬜⬜⬜⬜⬜⬜⬜⬜\n⬜⬛", runBlocking { s11.t() }.single().content.substring(0, 11))
    }

    @Test
    fun anElementPickedAfterTheEditorIsRecreatedIsPainted() {
        ke.b().e(context)
        val controller = Robolectric.buildActivity(CreateTextArtActivity::class.java, qh0.d(context, qh0.b(""))).setup().visible()
        controller.get().supportFragmentManager.findFragmentById(R.id.flElements)!!.element(0, 0)
        val editor = controller.recreate().get()
        await { editor.binding.rvLetters.adapter?.itemCount?.takeIf { it == 64 } }
        editor.supportFragmentManager.findFragmentById(R.id.flElements)!!.element(0, 1).performClick()
        editor.onItemClicked(0)
        editor.saveAndWait()
        // Element 1 of page 0 paints a star into cell 0, and cell 1 stays white.
        assertEquals("⭐⬜", runBlocking { s11.t() }.single().content.substring(0, 2))
    }
}
