/*
 * Runs the category theme page against a local ContentServer whose URL is handed over through the
 * app.backend_url system property. The test hosts KeyboardHomeListFragment in a bare activity and
 * waits for the server's themes to fill the list. It then clicks one theme image and reads the
 * intent Robolectric recorded, to check which detail screen was asked for and with which extras.
 * Setup must run in order: the server starts first, then the property is set, then ke.b().e runs
 * with the application. Teardown stops the server and removes the property.
 */
package com.bralerix.app.main.keyboard.home

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity
import com.bralerix.app.ui.await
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyboardHomeListFragmentTest {
    /**
     * Started fresh for each test in startServer and stopped in stopServer, so no server outlives
     * a test.
     */
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        // Port 0 lets the server take any free port, and url() reports the one it got.
        server = ContentServer.start(0)
        System.setProperty("app.backend_url", server.url())
        ke.b().e(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() {
        server.stop()
        // System properties are JVM-wide, so a leftover value would point later tests in the same
        // JVM at a server that is already stopped.
        System.clearProperty("app.backend_url")
    }

    /** A category page lists the server's themes of that category; tapping one opens its detail. */
    @Test
    fun listsTheCategoryThemesAndOpensTheTappedOne() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val fragment = KeyboardHomeListFragment.newInstance("kb_top", "Top keyboards")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvKeyboardList)!!
        // More than one row is taken as a sign that the server's themes have arrived. The await
        // returns the adapter itself once that holds.
        val adapter = await { list.adapter?.takeIf { it.itemCount > 1 } }
        val themes = (0 until adapter.itemCount).count { adapter.getItemViewType(it) == KeyboardHomeListAdapter.VIEW_TYPE_THEME }
        // Only theme rows are counted, so any ad, activate or loading rows in the list do not
        // change the figure of five.
        assertEquals(5, themes)

        // The RecyclerView creates view holders only after a measure and layout pass. A 1080 by
        // 1920 layout gives it room to bind the first rows.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Position 1 is expected to hold kb_red, as the assertions below show. Clicking its image
        // view is what starts the detail screen.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.imgThemeItem)!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(KeyboardDetailActivity::class.java.name, next.component!!.className)
        // The detail intent carries the tapped theme's key as theme_key and the page title given
        // to newInstance as key_source.
        assertEquals("kb_red", next.getStringExtra("theme_key"))
        assertEquals("Top keyboards", next.getStringExtra("key_source"))
    }
}
