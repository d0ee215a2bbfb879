/*
 * Drives the kaomoji detail page for a free pack against a local content server. The button reads
 * as a download, a click downloads the pack, and the Apply button that then shows opens the
 * try-out keyboard with the expected try-out type. The server URL is exposed through a system
 * property for the test's duration and cleared afterwards.
 */
package com.bralerix.app.detail.kaomoji

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bralerix.app.ui.await
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.chartboost.heliumsdk.impl.ke
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KaoMojiContentActivityTest {
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(0)
        System.setProperty("app.backend_url", server.url())
        ke.b().e(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("app.backend_url")
    }

    /** A free kaomoji pack downloads on its button and is then applied in the try-out keyboard's kaomoji page. */
    @Test
    fun freePackDownloadsAndAppliesInTryout() {
        val app = RuntimeEnvironment.getApplication()
        // The key km_smile must name a pack the content server serves, whose title the next wait
        // expects to be Smile.
        val intent = Intent(app, KaoMojiContentActivity::class.java).putExtra("res_key", "km_smile")
        val activity = Robolectric.buildActivity(KaoMojiContentActivity::class.java, intent).setup().get()
        await { activity.findViewById<TextView>(R.id.tvTitle)!!.text.toString().takeIf { it == "Smile" } }
        val unlock = activity.findViewById<TextView>(R.id.btnUnlock)!!
        // The download label, rather than the unlock label, confirms that the page treated the
        // pack as free.
        assertEquals(app.getString(R.string.download), unlock.text.toString())

        // One second of looper time lets work the page posted with a delay run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        unlock.performClick()
        val apply = activity.findViewById<View>(R.id.btnApply)!!
        // The download reports its progress in timed steps.
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); apply.takeIf { it.visibility == View.VISIBLE } }
        apply.performClick()
        val tryout = shadowOf(activity).nextStartedActivity
        assertEquals(TryoutKeyboardActivity::class.java.name, tryout.component!!.className)
        // A missing extra would read as the default 0 and fail this check.
        assertEquals(16, tryout.getIntExtra("key_tryout_type", 0))
    }
}
