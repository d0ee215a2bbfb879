/*
 * Runs the LatinIME keyboard against a local ContentServer and checks the theme grid that the menu
 * key opens. Before each test, the server URL becomes app.backend_url and a liked theme kb_red is
 * written into the theme_like preferences. The input view is then created and shown in an
 * activity. After each test the service is destroyed, the default theme restored, the server
 * stopped and the property cleared. Grid positions run through theme, installed and custom themes,
 * then the liked theme, an action cell and online themes, and the tests index by that order.
 */
package com.bralerix.menu

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.main.MainActivity
import com.bralerix.app.ui.await
import com.bralerix.ikeyboarduirestruct.NavigationActivity
import com.bralerix.ui.LikedThemesActivity
import com.bralerix.ui.ThemeContentActivity
import com.chartboost.heliumsdk.impl.ThemeManager
import com.chartboost.heliumsdk.impl.ke
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuThemeBoardTest {
    private lateinit var server: ContentServer
    private lateinit var service: ServiceController<LatinIME>
    private lateinit var input: View
    private val app get() = RuntimeEnvironment.getApplication()
    private val themes get() = ThemeManager.getInstance()

    @Before
    fun startKeyboard() {
        server = ContentServer.start(0)
        // The property is set before ke.b().e and the service start, so anything that reads
        // app.backend_url from then on sees the local server.
        System.setProperty("app.backend_url", server.url())
        ke.b().e(app)
        // commit writes synchronously, so the liked entry is stored before the keyboard is
        // created. Its vip 1 comes back later as key_for_vip.
        app.getSharedPreferences("theme_like", Context.MODE_PRIVATE).edit().putString("theme_list",
            """{"theme_list":[{"key":"kb_red","pkg_name":"com.theme.red","preview":"","vip":1,"likedTime":5}]}""").commit()
        service = Robolectric.buildService(LatinIME::class.java).create()
        input = service.get().onCreateInputView()
        // Setting the input view as the content of a visible activity gives it a window to be laid
        // out and clicked in.
        Robolectric.buildActivity(Activity::class.java).setup().visible().get().setContentView(input)
    }

    @After
    fun stopKeyboard() {
        service.destroy()
        // ThemeManager is one shared instance, so resetting to the default theme keeps a theme
        // picked in one test out of the next.
        themes.setCurrentTheme(themes.defaultTheme, false)
        server.stop()
        System.clearProperty("app.backend_url")
    }

    private fun board() = input.findViewById<ViewGroup>(R.id.boardLayout)!!

    /** Opens the menu and waits for the device themes, the liked theme, the action cell and the online themes. */
    private fun openMenu(): RecyclerView {
        input.findViewById<View>(R.id.menuKey)!!.performClick()
        // The menu key puts the theme grid in as the board's first child. The tests detect that
        // the menu has closed when that child is no longer a RecyclerView.
        val grid = board().getChildAt(0) as RecyclerView
        val local = themes.themeList.size + themes.installedThemes.size + themes.customThemes.size
        // More than local + 2 rows means the liked theme at local, the action cell at local + 1
        // and at least one online theme at local + 2 have all arrived.
        await { grid.takeIf { (it.adapter?.itemCount ?: 0) > local + 2 } }
        return grid
    }

    private fun RecyclerView.row(position: Int): View = await {
        // measure(0, 0) passes unspecified specs for both sides, and a 20000-high layout binds far
        // rows. await repeats this until the holder exists.
        measure(0, 0); layout(0, 0, 1080, 20000)
        findViewHolderForAdapterPosition(position)?.itemView
    }

    @Test
    fun aThemePickedFromTheKeyboardMenuBecomesTheCurrentThemeAndTheMenuCloses() {
        themes.setCurrentTheme(themes.defaultTheme, false)
        val grid = openMenu()
        // the current theme's cell does nothing
        grid.row(themes.themeList.indexOfFirst { themes.isCurrentTheme(it) }).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // An identity check: a second later the same grid is still the board's first child, so the
        // menu stayed open.
        assertTrue(board().getChildAt(0) === grid)
        val position = themes.themeList.indexOfFirst { !themes.isCurrentTheme(it) }
        val picked = themes.themeList[position]
        grid.row(position).performClick()
        // The selected mark shows at once, before the one-second idle after which the theme is
        // current and the menu gone.
        assertEquals(View.VISIBLE, grid.row(position).findViewById<View>(R.id.selected)!!.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(themes.isCurrentTheme(picked))
        assertFalse(board().getChildAt(0) is RecyclerView)
    }

    @Test
    fun aLikedThemeOpensTheLikedPageAndAnOnlineThemeItsDetailOverTheHomeScreen() {
        val grid = openMenu()
        val liked = themes.themeList.size + themes.installedThemes.size + themes.customThemes.size
        // The liked row sits right after all local themes and shows its adImg.
        assertEquals(View.VISIBLE, grid.row(liked).findViewById<View>(R.id.adImg)!!.visibility)
        grid.row(liked).performClick()
        val likedPage = shadowOf(app).nextStartedActivity
        assertEquals(LikedThemesActivity::class.java.name, likedPage.component!!.className)
        assertEquals("kb_red", likedPage.getStringExtra("key"))
        assertEquals(1, likedPage.getIntExtra("key_for_vip", 0))

        val reopened = openMenu()
        // liked + 2 skips the action cell and lands on the first online theme.
        reopened.row(liked + 2).performClick()
        val wrapper = shadowOf(app).nextStartedActivity
        assertEquals(NavigationActivity::class.java.name, wrapper.component!!.className)
        // Creating NavigationActivity from the captured intent starts two activities and finishes
        // it. Their order is not assumed, hence the set comparison.
        val home = Robolectric.buildActivity(NavigationActivity::class.java, wrapper).create().get()
        val opened = listOf(shadowOf(home).nextStartedActivity, shadowOf(home).nextStartedActivity)
        assertTrue(home.isFinishing)
        assertEquals(setOf(MainActivity::class.java.name, ThemeContentActivity::class.java.name), opened.map { it.component!!.className }.toSet())
        // The detail intent is the one carrying key_theme, and its Theme is the server's Blue.
        assertEquals("Blue", opened.first { it.hasExtra("key_theme") }.getParcelableExtra<Theme>("key_theme")!!.name)
    }
}
