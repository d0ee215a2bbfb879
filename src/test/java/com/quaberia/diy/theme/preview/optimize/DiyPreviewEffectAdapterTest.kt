/*
 * Exercises the button-effect strip adapter with two items keyed "a" and "b". Only the most
 * recently started download shows loading. Selecting a key clears that item's loading and makes it
 * the selected item. Binding works for positions past the list's size: position 7 with two items
 * shows the selected mark and reports the second item, consistent with 7 wrapping to index 1. The
 * click listener receives the raw adapter position, not the wrapped index.
 */
package com.quaberia.diy.theme.preview.optimize

import android.view.View
import android.widget.FrameLayout
import com.quaberia.diy.theme.preview.optimize.adapter.DiyPreviewEffectAdapter
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DiyPreviewEffectAdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun oneEffectLoadsAtATimeAndTheEndlessStripShowsTheSelectedOne() {
        val first = ButtonEffectItem().apply { key = "a" }
        val second = ButtonEffectItem().apply { key = "b" }
        val adapter = DiyPreviewEffectAdapter(context)
        adapter.setList(listOf(first, second))

        adapter.showDownloadLoading(first)
        // Starting a second load clears the first one's flag, so at most one item shows loading at
        // a time.
        adapter.showDownloadLoading(second)
        assertFalse(first.isLoading)
        assertTrue(second.isLoading)
        // Starting a load does not by itself select the item.
        assertNull(adapter.getSelectButtonItem())

        adapter.selectItem("b")
        assertFalse(second.isLoading)
        assertSame(second, adapter.getSelectButtonItem())

        // A bare FrameLayout is enough as parent because only the holder's own view is inspected.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        var clicked: Pair<ButtonEffectItem, Int>? = null
        adapter.setOnItemClick { item, position -> clicked = item to position; Unit }
        adapter.onBindViewHolder(holder, 7)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.ivSelected)!!.visibility)
        holder.itemView.performClick()
        // The pair records both the item and the unwrapped position 7 that the holder was bound
        // at.
        assertEquals(second to 7, clicked)
    }
}
