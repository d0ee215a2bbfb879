/*
 * Checks DiyTextArtListAdapter without a RecyclerView, creating and binding a holder by hand. The
 * listener set on stateListener deletes by key only when the item it receives is in edit mode, so
 * a tap removes a row only while openItemsEdit is in force, and only the tapped key.
 */
package com.bralerix.app.main.diy.textart

import android.widget.FrameLayout
import android.view.View
import com.chartboost.heliumsdk.impl.l14
import com.quaberia.diy.textart.model.create.TextArtFeedItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DiyTextArtListAdapterTest {
    @Test
    fun tappingARowInEditModeDeletesOnlyThatTextArt() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = DiyTextArtListAdapter(context)
        adapter.stateListener = object : l14 {
            override fun a(item: TextArtFeedItem) {
                if (item.isEdit) adapter.deleteFont(item.key)
            }
        }
        adapter.setitems(listOf(TextArtFeedItem("a", "(*^_^*)"), TextArtFeedItem("b", "(T_T)")))
        adapter.openItemsEdit()

        // Position 0 is "a"; after its delete only "b" remains, so the count drops from 2 to 1.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.ivDelete)!!.visibility)
        holder.itemView.performClick()

        assertEquals(1, adapter.itemCount)
        // After closeItemsEdit a rebind hides ivDelete, and a tap on the same holder leaves the
        // count at 1.
        adapter.closeItemsEdit()
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.ivDelete)!!.visibility)
        holder.itemView.performClick()
        assertEquals(1, adapter.itemCount)
    }
}
