/*
 * Checks that a locked bio can't be copied until it is unlocked, and that the unlock outlives the
 * activity. Each test starts its own content server and points app.backend_url at it until the
 * test ends. The test builds a one-bio pack with Lock(1) and opens BioDetailActivity on it. It
 * taps copy and expects the unlock sheet with an empty clipboard, calls unlockResource and expects
 * the text copied, then opens a second activity on the same intent whose tap copies at once.
 */
package com.bralerix.app.ui.ins.bio

import android.app.Application
import android.content.ClipboardManager
import android.view.View
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.kaomoji.KaomojiContent
import com.bralerix.app.data.model.kaomoji.KaomojiDataItem
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.ji1
import com.chartboost.heliumsdk.impl.ke
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BioDetailTest {
    /**
     * Started fresh before each test and stopped after it, instead of once per class.
     */
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(0)
        System.setProperty("app.backend_url", server.url())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("app.backend_url")
    }

    /** A locked bio asks for the unlock sheet instead of copying; once unlocked it copies, and stays unlocked. */
    @Test
    fun lockedBioCopiesOnlyAfterUnlock() {
        val app = RuntimeEnvironment.getApplication()
        ke.b().e(app)
        val bio = KaomojiContent("live, laugh, love", "bio_1")
        val pack = KaomojiDataItem("bios_love", "Love", null, Lock(1), listOf(bio))
        val intent = BioDetailActivity.createIntent(app, pack, BioListItem(bio, ji1.a()[0]))
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!

        val activity = Robolectric.buildActivity(BioDetailActivity::class.java, intent).setup().get()
        // The copy button ignores clicks within 500 ms of the clock's start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.tvCopy)!!.performClick()
        await { activity.supportFragmentManager.fragments.filterIsInstance<UnlockBottomSheetFragment>().firstOrNull() }
        // The clipboard is still empty while the unlock sheet is shown, so the tap did not copy.
        assertNull(clipboard.primaryClip)

        activity.unlockResource()
        // Read right after unlockResource returns, with no looper pumping, so the copy happens
        // within that call.
        assertEquals("live, laugh, love", clipboard.primaryClip!!.getItemAt(0).text.toString())

        clipboard.clearPrimaryClip()
        // The clock was already moved past the 500 ms window above, so this new activity's tap is
        // not ignored, and it copies without asking for an unlock.
        val again = Robolectric.buildActivity(BioDetailActivity::class.java, intent).setup().get()
        again.findViewById<View>(R.id.tvCopy)!!.performClick()
        assertEquals("live, laugh, love", await { clipboard.primaryClip }.getItemAt(0).text.toString())
    }
}
