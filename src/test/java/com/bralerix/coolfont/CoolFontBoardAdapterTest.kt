/*
 * Binds three CoolFontResouce rows through CoolFontBoardAdapter by hand and checks each row's
 * status icon and selection, then the click event. Two resources have isAdded set and one does
 * not; the first is also passed to ue0.n().b with the activity before the adapter is built. Rows
 * are created and bound against a FrameLayout parent without any RecyclerView, in list order 0 to
 * 2.
 */
package com.bralerix.coolfont

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.coolfont.ui.adapter.CoolFontBoardAdapter
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.ue0
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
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

@RunWith(RobolectricTestRunner::class)
class CoolFontBoardAdapterTest {

    @Test
    fun barMarksTheAppliedFontAndLocksTheOnesNotAdded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ke.b().e(RuntimeEnvironment.getApplication())
        val applied = CoolFontResouce("cf_applied", "Applied", null, null).apply { isAdded = true }
        val added = CoolFontResouce("cf_added", "Added", null, null).apply { isAdded = true }
        val locked = CoolFontResouce("cf_locked", "Locked", null, null)
        ue0.n().b(activity, applied)
        val adapter = CoolFontBoardAdapter()
        adapter.submitList(listOf(applied, added, locked))
        val parent = FrameLayout(activity)
        // Each position gets a new holder, so the three rows can be checked side by side.
        val rows = (0 until 3).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }.itemView
        }
        fun icon(row: View) = row.findViewById<ImageView>(R.id.statusIV)!!.drawable

        // Row 0 is selected and shows the applied icon, row 1 has isAdded but no icon and is not
        // selected, and row 2 without isAdded shows the lock icon; createdFromResId names the
        // drawable resource that was loaded.
        assertTrue(rows[0].isSelected)
        assertEquals(R.drawable.ic_coolfont_applied, shadowOf(icon(rows[0])).createdFromResId)
        assertFalse(rows[1].isSelected)
        assertNull(icon(rows[1]))
        assertEquals(R.drawable.ic_coolfont_lock, shadowOf(icon(rows[2])).createdFromResId)

        rows[2].performClick()
        // Clicking the locked row publishes that resource as the itemClickEvent's b() value.
        assertEquals(locked, adapter.itemClickEvent.value!!.b())
    }
}
