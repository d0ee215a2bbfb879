/*
 * Hosts HomeThemeFragment against a local ContentServer, with the same property setup and teardown
 * as the other server-backed tests. The first test checks the three tab titles and the red dot on
 * the Wallpaper tab. It then checks that the Mine button starts MineActivity once the tap falls
 * outside its debounce window. The second test checks that a tab index set before the view exists
 * is applied when the tabs are built, and that the icon page is then created.
 */
package com.bralerix.app.main.theme

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.ui.await
import com.bralerix.app.ui.icon.IconListFragment
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.ke
import com.google.android.material.tabs.TabLayout
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeThemeFragmentTest {
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        // Port 0 takes any free port. The property points the app at this server and must be set
        // before ke.b().e runs.
        server = ContentServer.start(0)
        System.setProperty("app.backend_url", server.url())
        ke.b().e(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() {
        server.stop()
        // The property is removed so later tests in the same JVM do not reach a stopped server.
        System.clearProperty("app.backend_url")
    }

    /**
     * The fragment is committed at once, so its view and tabs exist as soon as this returns.
     */
    private fun show(fragment: HomeThemeFragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /** Theme packs, wallpapers and icons in that order; the wallpaper tab's red dot goes once it is opened. */
    @Test
    fun showsThreeTabsAndClearsWallpaperDotWhenOpened() {
        val fragment = HomeThemeFragment.newInstance()
        val activity = show(fragment)
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.tabLayout)!!
        // Tabs are read by index 0 to 2, so the order is part of the check.
        assertEquals(listOf("Themes", "Wallpaper", "Icon"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        // The dot lives in the Wallpaper tab's custom view and is visible until that tab is
        // opened.
        val dot = tabs.getTabAt(1)!!.customView!!.findViewById<View>(R.id.ivRd)!!
        assertEquals(View.VISIBLE, dot.visibility)

        tabs.getTabAt(1)!!.select()
        // Selecting the tab hides the dot at once, with no looper idling.
        assertEquals(View.GONE, dot.visibility)
        // cf5.a with the STORE_HAS_WALLPAPER_SHOWN key and false returns true after the tab is
        // opened.
        assertTrue(cf5.a(HomeThemeFragment.STORE_HAS_WALLPAPER_SHOWN, false))

        // The button ignores taps within 500 ms of the last one, counted from boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fragment.requireView().findViewById<View>(R.id.ivMine)!!.performClick()
        assertEquals(MineActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** A tab asked for before the view exists is opened once the tabs are built. */
    @Test
    fun targetTabSetBeforeViewIsAppliedOnBuild() {
        val fragment = HomeThemeFragment.newInstance()
        // The target is set before show, while the fragment has no view yet.
        fragment.setTargetTab(2)
        show(fragment)
        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.pagerThemes)!!
        // The pager is at index 2 as soon as show returns.
        assertEquals(2, pager.currentItem)
        // Polls until the IconListFragment for page 2 has a view, showing the page was actually
        // built and not just selected.
        await { fragment.childFragmentManager.fragments.filterIsInstance<IconListFragment>().firstOrNull()?.view }
    }
}
