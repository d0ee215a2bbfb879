/*
 * Checks ThemeRecommendMoreActivity under Robolectric against a local ContentServer. The server's
 * URL goes into the app.backend_url system property before each test and is cleared after it. The
 * one test builds the activity from newIntent, recreates it, drains the main looper, counts
 * RecommendFragment instances and then taps the close button.
 */
package com.bralerix.ui

import android.app.Application
import android.os.Looper
import com.bralerix.ui.fragment.RecommendFragment
import com.chartboost.heliumsdk.impl.ke
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeRecommendMoreActivityTest {
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        // Port 0 lets the server pick any free port, so the URL is read back from url() and not
        // assumed.
        server = ContentServer.start(0)
        System.setProperty("app.backend_url", server.url())
        ke.b().e(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() {
        server.stop()
        // Clearing the property keeps this server's address from reaching later test classes,
        // which run after it has stopped.
        System.clearProperty("app.backend_url")
    }

    /** The page holds one recommend list, also after it is recreated, and its close button leaves it. */
    @Test
    fun holdsOneRecommendPageAcrossRecreationAndCloses() {
        val controller = Robolectric.buildActivity(
            ThemeRecommendMoreActivity::class.java,
            ThemeRecommendMoreActivity.newIntent(RuntimeEnvironment.getApplication(), true)
        ).setup()
        // Recreation runs the destroy and restore path. A count above one would mean a new
        // RecommendFragment was added next to the restored one.
        controller.recreate()
        // Pending main-thread work, such as fragment transactions, runs before the fragments are
        // counted.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is RecommendFragment })

        activity.binding.ivRecommendClose.performClick()
        assertTrue(activity.isFinishing)
    }
}
