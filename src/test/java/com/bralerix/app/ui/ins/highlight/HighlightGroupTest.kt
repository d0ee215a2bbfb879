/*
 * Checks the highlight tab's fragment against a content server started for each test. It must
 * build one tab per category and show the first category's packs. The fragment is added to a plain
 * FragmentActivity after AppTheme is set. The test then waits in turn for the TabLayout, the first
 * child HighlightListFragment's view, the adapter's count and the first row's count label. Finally
 * it runs two seconds of looper time and checks that the first tab is still selected.
 */
package com.bralerix.app.ui.ins.highlight

import com.bralerix.app.ui.await
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.ins.list.HighlightListFragment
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HighlightGroupTest {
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


    /** The highlight tab shows one tab per category; the first category's page lists its packs with their icons and stays on its tab. */
    @Test
    fun showsCategoryTabsAndFirstCategoryPacks() {
        ke.b().e(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Set before the fragment is added, so the fragment's views inflate with the attributes
        // from AppTheme.
        activity.setTheme(R.style.AppTheme)
        val fragment = HighlightGroupFragment.create()
        // commitNow adds the fragment before returning, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.tabLayout)!!
        // Waits until exactly two tabs exist; their titles then follow category order, Love then
        // Travel.
        await { tabs.takeIf { it.tabCount == 2 } }
        assertEquals(listOf("Love", "Travel"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })

        // The page is the first HighlightListFragment in the child fragment manager, awaited until
        // its view exists.
        val page = await { fragment.childFragmentManager.fragments.filterIsInstance<HighlightListFragment>().firstOrNull()?.view }
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertEquals(2, await { list.adapter?.itemCount?.takeIf { it > 0 } })
        val count = await { list.getChildAt(0)?.findViewById<TextView>(R.id.tvCount) }
        assertEquals("3 icons", count.text.toString())
        // Two seconds of looper time let any delayed tab change run before the selection is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(0, tabs.selectedTabPosition)
    }
}
