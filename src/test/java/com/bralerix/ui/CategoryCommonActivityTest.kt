/*
 * Opens CategoryCommonActivity against a local ContentServer and checks which page it hosts for a
 * given target. open passes the category kb_top, the title Top keyboards and the target to
 * createIntent. The server URL goes into app.backend_url before each test and is cleared after.
 * With KEYBOARD_FRAGMENT the container holds a KeyboardHomeListFragment whose list fills from the
 * server. OTHER leaves the container empty.
 */
package com.bralerix.ui

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.main.keyboard.home.KeyboardHomeListFragment
import com.bralerix.app.ui.await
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategoryCommonActivityTest {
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

    private fun open(target: String?) = Robolectric.buildActivity(
        CategoryCommonActivity::class.java,
        CategoryCommonActivity.createIntent(RuntimeEnvironment.getApplication(), "kb_top", "Top keyboards", "test", target)
    ).setup().get()

    /** The keyboard target shows that category's themes under the given title; an unknown target leaves the page empty. */
    @Test
    fun keyboardTargetListsTheCategoryAndUnknownTargetShowsNothing() {
        val activity = open(CategoryCommonActivity.KEYBOARD_FRAGMENT)
        // The title shown is the one passed to createIntent, whatever the target.
        assertEquals("Top keyboards", activity.binding.name.text.toString())
        // The fragment may be added after setup returns, so await polls until the container holds
        // a KeyboardHomeListFragment.
        val page = await { activity.supportFragmentManager.findFragmentById(R.id.container) as? KeyboardHomeListFragment }
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvKeyboardList)!!
        // The test waits for more than one row before it treats the category as listed.
        await { list.adapter?.takeIf { it.itemCount > 1 } }

        // A target with no matching page adds no fragment to the container.
        assertNull(open("OTHER").supportFragmentManager.findFragmentById(R.id.container))
    }
}
