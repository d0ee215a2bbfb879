/*
 * Drives the text-art detail page end to end against a local content server. A locked pack shows
 * the unlock label, and the unlock sheet's ad button leads to a dialog. After that dialog is
 * dismissed, the page downloads the pack and its Apply button opens the try-out keyboard. Setup
 * publishes the server URL as a system property and waits for ad initialization to report
 * completion. Teardown stops the server and clears the property so later tests start clean.
 */
package com.bralerix.app.detail.kaomoji

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.ui.await
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.chartboost.heliumsdk.impl.AdManager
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KaoMjiQTContentActivityTest {
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(0)
        System.setProperty("app.backend_url", server.url())
        val app = RuntimeEnvironment.getApplication()
        ke.b().e(app)
        // The listener is registered before start, so a completion that fires during start is not
        // missed; takeIf keeps the awaited value null until the flag flips.
        var adsReady = false
        AdManager.addInitCompleteListener { adsReady = true }
        AdManager.start(app)
        await { adsReady.takeIf { it } }
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("app.backend_url")
    }

    /** A locked text-art pack is unlocked by a rewarded ad, then applied in the try-out keyboard's text-art page. */
    @Test
    fun lockedTextArtUnlocksByRewardedAdAndApplies() {
        val app = RuntimeEnvironment.getApplication()
        // The key ta_cat must name a pack the content server serves, whose title the next wait
        // expects to be Cat.
        val intent = Intent(app, KaoMjiQTContentActivity::class.java).putExtra("res_key", "ta_cat").putExtra("res_type", 2)
        val activity = Robolectric.buildActivity(KaoMjiQTContentActivity::class.java, intent).setup().get()
        await { activity.findViewById<TextView>(R.id.tvTitle)!!.text.toString().takeIf { it == "Cat" } }
        val unlock = activity.findViewById<TextView>(R.id.btnUnlock)!!
        assertEquals(app.getString(R.string.keyboards_unlock), unlock.text.toString())

        // Advances the main looper one second so that work the page posted with a delay runs
        // before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        unlock.performClick()
        val sheet = await { activity.supportFragmentManager.fragments.filterIsInstance<UnlockBottomSheetFragment>().firstOrNull()?.view }
        // The latest dialog is noted first, so the wait below only accepts a newer one, compared
        // by identity.
        val before = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.btnUnlockAd)!!.performClick()
        await { ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing } }.dismiss()

        val apply = activity.findViewById<View>(R.id.btnApply)!!
        // The download after the reward reports its progress in timed steps.
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); apply.takeIf { it.visibility == View.VISIBLE } }
        apply.performClick()
        val tryout = shadowOf(activity).nextStartedActivity
        assertEquals(TryoutKeyboardActivity::class.java.name, tryout.component!!.className)
        // A missing extra would read as the default 0 and fail this check rather than pass.
        assertEquals(17, tryout.getIntExtra("key_tryout_type", 0))
    }
}
