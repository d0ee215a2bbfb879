/*
 * Robolectric tests of the DIY theme management page, reached the way a user gets there: a Mine
 * keyboards fragment is clicked and the intent it starts builds DiyManagementActivity. Each test
 * runs against a local ContentServer, whose URL is passed through the app.backend_url system
 * property. It also runs against ThemeManager state seeded with two custom themes, Mine A and Mine
 * B. tearDown removes those themes and restores the default theme, because ThemeManager is reached
 * through getInstance() and so its state outlives a single test. Rows are read through a helper
 * that lays the list out and waits for a given row count. Taps are checked before and after a
 * keyboard is registered as enabled and default.
 */
package com.bralerix.ui

import android.app.Application
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.main.mine.download.keyboard.MineDownloadKeyboardFragment
import com.bralerix.app.ui.await
import com.bralerix.model.CustomTheme2
import com.chartboost.heliumsdk.impl.ThemeManager
import com.chartboost.heliumsdk.impl.ke
import com.quaberia.diy.theme.create.CreateThemeActivity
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiyManagementActivityTest {
    /**
     * Started in setUp with argument 0 and stopped in tearDown, so each test gets its own server.
     */
    private lateinit var server: ContentServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Resolved through getInstance() on every access; the seeded themes live in this shared
     * instance, not in the test object.
     */
    private val themes get() = ThemeManager.getInstance()

    @Before
    fun setUp() {
        server = ContentServer.start(0)
        // Set after the server starts, since url() comes from it, and before any page opens, so
        // the page's requests reach this server.
        System.setProperty("app.backend_url", server.url())
        ke.b().e(app)
        themes.initialize(app)
        // Starting from the default theme makes isCurrentThemeName checks on Mine A and Mine B
        // start out false.
        themes.setCurrentTheme(themes.defaultTheme, false)
        themes.addCustomTheme(CustomTheme2("Mine A"))
        themes.addCustomTheme(CustomTheme2("Mine B"))
    }

    @After
    fun tearDown() {
        themes.setCurrentTheme(themes.defaultTheme, false)
        // toList() copies the themes first, so removeCustomTheme does not change the collection
        // being iterated.
        themes.customThemes.toList().forEach { themes.removeCustomTheme(it) }
        server.stop()
        System.clearProperty("app.backend_url")
    }

    private fun openFromMineKeyboards(): DiyManagementActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Set before the fragment is added, so the fragment's views inflate under the app style.
        host.setTheme(R.style.AppTheme)
        val page = MineDownloadKeyboardFragment()
        // commitNow attaches the fragment synchronously, so requireView() on the next line already
        // has a view.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.requireView().findViewById<View>(R.id.tvManageDiy)!!.performClick()
        // The activity is built from the intent the tvManageDiy click started, so it gets the same
        // extras as the real navigation; visible() attaches its window for layout.
        return Robolectric.buildActivity(DiyManagementActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
    }

    /**
     * The block yields null until the adapter holds exactly count items and every position from 0
     * to count - 1 has a bound holder; otherwise it yields their item views in adapter order. For
     * count 4 that means the group title, the new-theme tile, then Mine A and Mine B.
     */
    private fun DiyManagementActivity.rows(count: Int): List<View> {
        val list = findViewById<RecyclerView>(R.id.rvThemes)!!
        return await {
            // measure(0, 0) measures with an unspecified spec, and a 20000-pixel-tall layout lets
            // every row be laid out, so findViewHolderForAdapterPosition is not null merely
            // because a row is off screen.
            list.measure(0, 0); list.layout(0, 0, 1080, 20000)
            takeIf { list.adapter?.itemCount == count }?.let { (0 until count).map { list.findViewHolderForAdapterPosition(it)?.itemView } }
                ?.takeIf { rows -> rows.all { it != null } }?.map { it!! }
        }
    }

    private fun View.name() = findViewById<TextView>(R.id.name)!!.text.toString()

    /**
     * Makes LatinIME from this package the only enabled input method and the secure default one,
     * the state in which a tap on a theme applies it.
     */
    private fun setUpKeyboard() {
        val keyboard = InputMethodInfo(app.packageName, LatinIME::class.java.name, "keyboard", null)
        shadowOf(app.getSystemService(InputMethodManager::class.java)).setEnabledInputMethodInfoList(listOf(keyboard))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.id)
    }

    @Test
    fun inEditModeADiyThemeIsDeletedFromTheListAndTheDevice() {
        val page = openFromMineKeyboards()
        // group title, the new-theme tile, then the user's themes
        val rows = page.rows(4)
        // drop(1) skips the group title; the new-theme tile has an empty name, and the user's
        // themes follow in the order they were added.
        assertEquals(listOf("", "Mine A", "Mine B"), rows.drop(1).map { it.name() })
        // Outside edit mode a theme row hides its delete button.
        assertEquals(View.GONE, rows[2].findViewById<View>(R.id.delete_button_action)!!.visibility)

        page.findViewById<View>(R.id.tvEdit)!!.performClick()
        // The keyboard is set up before the tap, so a theme that stays unapplied is due to edit
        // mode, not to a missing keyboard.
        setUpKeyboard()
        val editing = page.rows(4)
        // Even in edit mode the new-theme tile gets no delete button.
        assertEquals(View.GONE, editing[1].findViewById<View>(R.id.delete_button_action)!!.visibility)
        // a tap while editing applies nothing
        editing[2].performClick()
        assertFalse(themes.isCurrentThemeName("Mine A"))

        editing[2].findViewById<View>(R.id.delete_button_action)!!.performClick()
        // After deleting Mine A the list shrinks from 4 rows to 3, leaving the tile and Mine B.
        assertEquals(listOf("", "Mine B"), page.rows(3).drop(1).map { it.name() })
        // The deletion reaches ThemeManager itself, not only the adapter.
        assertEquals(listOf("Mine B"), themes.customThemes.map { it.name })
    }

    @Test
    fun aTapAppliesTheThemeOnlyOnceTheKeyboardIsSetUpAndTheTileOpensTheMaker() {
        val page = openFromMineKeyboards()
        // Row 3 is Mine B; with no keyboard set up, the tap starts the system input method
        // settings instead of applying.
        page.rows(4)[3].performClick()
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(page).nextStartedActivity.action)
        assertFalse(themes.isCurrentThemeName("Mine B"))

        setUpKeyboard()
        page.rows(4)[3].performClick()
        assertTrue(themes.isCurrentThemeName("Mine B"))
        // Rows are fetched again because the list rebinds after the theme is applied; Mine B's row
        // now shows its selected marker.
        assertEquals(View.VISIBLE, page.rows(4)[3].findViewById<View>(R.id.selected)!!.visibility)

        // Row 1 is the new-theme tile, which starts CreateThemeActivity.
        page.rows(4)[1].performClick()
        assertEquals(CreateThemeActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
