/*
 * Runs the font home tab against a local ContentServer and follows it from the category tabs to a
 * font detail, the kaomoji page and the greetings browser. The server is started before each test
 * with its URL in the app.backend_url system property, and is stopped and the property cleared
 * after, so each test sees a fresh server. The test waits with await for content the server
 * delivers, then checks the intents recorded on the activity's shadow.
 */
package com.bralerix.app.main.font

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.app.ui.await
import com.bralerix.coolfont.CoolFontContentActivity
import com.bralerix.coolfont.ui.fragment.CoolFontListFragment
import com.chartboost.heliumsdk.impl.ke
import com.google.android.material.tabs.TabLayout
import contentserver.ContentServer
import halloween.ui.GreetingsActivity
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeFontFragmentTest {
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(0)
        // The URL is read from the started server, so the property is set only once the server is
        // up.
        System.setProperty("app.backend_url", server.url())
    }

    @After
    fun stopServer() {
        server.stop()
        // Clearing the property keeps this server's URL from reaching later tests in the same JVM.
        System.clearProperty("app.backend_url")
    }

    /** The font tab has one page per cool-font category, then the kaomoji pages; a font tapped on the first page opens its detail; the Greetings button opens the greetings. */
    @Test
    fun categoryPagesListFontsAndOpenTheDetail() {
        ke.b().e(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The theme is applied before the fragment is added, so the fragment's views inflate under
        // AppTheme.
        activity.setTheme(R.style.AppTheme)
        val home = HomeFontFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tabLayout)!!
        // The TabLayout comes back only once all five tabs exist, so the titles read below are
        // complete.
        await { tabs.takeIf { it.tabCount == 5 } }
        // Titles come from the TextView android.R.id.text1 in each tab's custom view, not from the
        // tab's own text.
        val titles = (0..4).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(android.R.id.text1)!!.text.toString() }
        assertEquals(listOf("Hot", "New", "Happy", "Cats", "Life"), titles)

        // The first CoolFontListFragment among the child fragments is taken as the page of the
        // first tab.
        val page = await { home.childFragmentManager.fragments.filterIsInstance<CoolFontListFragment>().firstOrNull()?.view }
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The row is taken only once position 0 is bound to the font whose preview reads Bubble.
        val row = await {
            list.findViewHolderForAdapterPosition(0)?.itemView
                ?.takeIf { it.findViewById<TextView>(R.id.tvPreview)?.text?.toString() == "Bubble" }
        }
        // The keyboard is not set up yet: the page offers to activate it.
        page.findViewById<TextView>(R.id.hintTV)!!.performClick()
        assertEquals(SetupKeyboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        row.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CoolFontContentActivity::class.java.name, started.component?.className)
        // The font is passed as a JSON string under key_cool_font_resource; the check looks for
        // its mID field with the value cf_bubble.
        assertTrue(started.getStringExtra("key_cool_font_resource")!!.contains("\"mID\":\"cf_bubble\""))

        // The kaomoji page lists its server packs.
        tabs.getTabAt(2)!!.select()
        val kaomojiList = await {
            home.childFragmentManager.fragments.filterIsInstance<com.bralerix.app.main.kaomoji.list.KaomojiCategoryFragment>()
                .firstOrNull()?.view?.findViewById<RecyclerView>(R.id.rvList)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        // Exact 1080 by 1920 specs give the list a real size to lay rows into, so position 0 gets
        // a holder.
        kaomojiList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        kaomojiList.layout(0, 0, 1080, 1920)
        assertEquals("Smile", await { kaomojiList.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvTitle) }.text.toString())

        // Beside them, the Greetings button opens the greetings browser with its greetings.
        home.requireView().findViewById<View>(R.id.tvGreetings)!!.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(GreetingsActivity::class.java.name, opened.component?.className)
        // The started intent is handed to a real GreetingsActivity so its festival list can be
        // checked to fill.
        val greetings = Robolectric.buildActivity(GreetingsActivity::class.java, opened).setup().get()
        val festivals = greetings.findViewById<RecyclerView>(R.id.rvFestival)!!
        await { festivals.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
    }
}
