/*
 * Opens the text-art maker against the class-wide content server, picks the only template it
 * offers, and saves. It then checks that the stored art holds the template text and its key.
 */
package com.quaberia.diy.textart.create

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.ContentServerRule
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.qh0
import com.chartboost.heliumsdk.impl.s11
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TextArtTemplateTest {
    @Test
    fun aPickedServerTemplateFillsTheGridAndIsSavedWithItsKey() {
        val context = RuntimeEnvironment.getApplication()
        ke.b().e(context)
        val editor = Robolectric.buildActivity(CreateTextArtActivity::class.java, qh0.d(context, qh0.b(""))).setup().visible().get()
        val template = "*** %s ***"
        val list = editor.binding.flTemplates.findViewById<RecyclerView>(R.id.recyclerList)!!
        await { list.adapter?.itemCount?.takeIf { it == 1 } }
        // Layout creates the view holder that the click below needs.
        list.measure(0, 0); list.layout(0, 0, 1080, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The grid has one cell per template character, so it waits for 10 cells for "*** %s ***".
        await { editor.binding.rvLetters.adapter?.itemCount?.takeIf { it == template.length } }
        editor.binding.tvSave.performClick()
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); editor.isFinishing.takeIf { it } }
        val saved = runBlocking { s11.t() }.single()
        assertEquals(template, saved.content)
        assertEquals("tpl_frame", saved.extra.templateKey)
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
