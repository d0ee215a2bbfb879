/*
 * Checks the keyboard home tab against a local ContentServer started before each test and
 * published as app.backend_url, with ke.b().e called in the same setup. The test waits for the
 * server's category tabs, then the first category's page and its adapter, then taps a theme image
 * and reads the started KeyboardDetailActivity intent from the activity's shadow.
 */
package com.bralerix.app.main.keyboard

import android.app.Application
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity
import com.bralerix.app.main.keyboard.home.KeyboardHomeListAdapter
import com.bralerix.app.main.keyboard.home.KeyboardHomeListFragment
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.ke
import com.google.android.material.tabs.TabLayout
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
class KeyboardFragmentTest {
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

    /** The keyboard tab shows the server's categories as tabs, the first category's themes, and opens a tapped theme. */
    @Test
    fun showsCategoriesAndTheirThemesAndOpensATappedTheme() {
        // The 7 stored under energy_amount before the fragment opens is what tvVoucher must read.
        cf5.f("energy_amount", 7)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val fragment = KeyboardFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.tabKeyboards)!!
        // The server offers one category, so exactly one tab is expected.
        await { tabs.takeIf { it.tabCount == 1 } }
        assertEquals("Top keyboards", tabs.getTabAt(0)!!.text.toString())
        assertEquals("7", fragment.binding.tvVoucher.text.toString())

        val page = await { fragment.childFragmentManager.fragments.filterIsInstance<KeyboardHomeListFragment>().firstOrNull()?.view }
        val list = page.findViewById<RecyclerView>(R.id.rvKeyboardList)!!
        // The adapter is taken once it holds more than one item; exactly five of its items must be
        // of the theme view type.
        val adapter = await { list.adapter?.takeIf { it.itemCount > 1 } }
        assertEquals(5, (0 until adapter.itemCount).count { adapter.getItemViewType(it) == KeyboardHomeListAdapter.VIEW_TYPE_THEME })

        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The tap goes to imgThemeItem inside row 0, not the row itself; row 0 is the kb_blue
        // theme.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgThemeItem)!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(KeyboardDetailActivity::class.java.name, next.component!!.className)
        assertEquals("kb_blue", next.getStringExtra("theme_key"))
    }
}
