/*
 * Builds CoolFontPreviewListAdapter with one preview row and one action row. It checks that the
 * action button's label follows onCoolFontStatusChanged and that a click reports the current
 * status through the listener's b. Only position 1 is ever bound. Each check creates and binds a
 * fresh holder, so each label read shows the adapter's state at that moment.
 */
package com.bralerix.coolfont

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.bralerix.coolfont.preview.CoolFontActionViewHolder
import com.bralerix.coolfont.preview.CoolFontPreviewListAdapter
import com.chartboost.heliumsdk.impl.b24
import com.chartboost.heliumsdk.impl.le0
import com.chartboost.heliumsdk.impl.me0
import com.chartboost.heliumsdk.impl.re0
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoolFontPreviewListAdapterTest {

    @Test
    fun actionRowFollowsTheStatusAndReportsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicked = mutableListOf<re0>()
        val adapter = CoolFontPreviewListAdapter(activity).apply {
            onItemClickListener = object : b24 {
                // a is left empty; the test only records calls to b.
                override fun a(item: me0?) = Unit
                override fun b(status: re0) {
                    clicked += status
                }
            }
        }
        adapter.setPreviews(listOf(me0("𝒶"), le0(re0.LOCKED)))
        val parent = FrameLayout(activity)
        fun actionButton(): TextView {
            // Created with position 1's view type and cast to CoolFontActionViewHolder, so a wrong
            // view type fails here.
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)) as CoolFontActionViewHolder
            adapter.onBindViewHolder(holder, 1)
            return holder.itemView.findViewById<TextView>(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.btnAction)!!
        }

        // LOCKED shows Unlock, ADD shows Download and APPLIED shows Apply.
        assertEquals("Unlock", actionButton().text.toString())
        adapter.onCoolFontStatusChanged(re0.ADD)
        assertEquals("Download", actionButton().text.toString())
        adapter.onCoolFontStatusChanged(re0.APPLIED)
        val button = actionButton()
        assertEquals("Apply", button.text.toString())
        button.performClick()

        // Exactly one entry, since only the last button is clicked, and it carries the status
        // current at that time.
        assertEquals(listOf(re0.APPLIED), clicked)
    }
}
