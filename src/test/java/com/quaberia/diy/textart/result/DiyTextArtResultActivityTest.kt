/*
 * Seeds one locked text art "t1" through s11.o and walks its result page. The action button reads
 * unlock until unlockResource, after which it copies the art to the clipboard; delete then
 * finishes the page and removes the stored art.
 */
package com.quaberia.diy.textart.result

import android.content.ClipboardManager
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.s11
import com.quaberia.diy.textart.model.create.DiyTextArtContent
import com.quaberia.diy.textart.model.create.DiyTextArtExtra
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DiyTextArtResultActivityTest {
    @Test
    fun lockedTextArtIsCopiedOnlyAfterItsUnlockThenDeleted() {
        val context = RuntimeEnvironment.getApplication()
        ke.b().e(context)
        runBlocking { s11.o(DiyTextArtContent("t1", "❤⬜", "", 1L, 1L, 1, DiyTextArtExtra.empty())) }
        val page = Robolectric.buildActivity(DiyTextArtResultActivity::class.java,
            DiyTextArtResultActivity.createIntent(context, "t1", TrackSpec())).setup().get()
        // Content loads asynchronously, so the displayed text is awaited before the button label
        // is read.
        await { page.binding.tvContent.text.toString().takeIf { it == "❤⬜" } }
        assertEquals(context.getString(R.string.unlock), page.binding.tvAction.text.toString())

        page.unlockResource()
        await { page.binding.tvAction.text.toString().takeIf { it == context.getString(R.string.diy_copy) } }
        page.binding.tvAction.performClick()
        // The copy is checked through the system ClipboardManager's primary clip.
        val clip = context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("❤⬜", clip.getItemAt(0).text.toString())
        // The unlock is stored as lock 0, not only shown on the page.
        assertEquals(0, runBlocking { s11.s("t1") }!!.lock)

        page.binding.tvDelete.performClick()
        await { page.isFinishing.takeIf { it } }
        // Once the page has finished, reading "t1" back gives null.
        assertNull(runBlocking { s11.s("t1") })
    }
}
