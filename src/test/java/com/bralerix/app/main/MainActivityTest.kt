/*
 * Exercises the main screen and its splash with a content server rule in place. The tests cover
 * launch extras passing through the splash, tab switching by the bar and by key_target, push
 * intents opening tabs and dialogs, the one-time voucher guide, and the labels on icon-only
 * controls. Most tests deliver further intents to one running activity through its controller's
 * newIntent, then let the main looper run with idle, which advances it one second by default.
 * Dialog and tab fragments are found by their tags in the activity's fragment manager.
 */
package com.bralerix.app.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerView
import com.bralerix.app.main.mine.MineActivity
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.push.PushKeyboardDialogFragment
import com.bralerix.app.ui.ContentServerRule
import com.bralerix.app.ui.await
import com.bralerix.coolfont.CoolFontContentActivity
import com.bralerix.app.splash.LaunchActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val contentServer = ContentServerRule()

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The splash runs its ad step and opens the main screen with the launch extras; the home banner fills its ad container. */
    @Test
    fun splashOpensTheMainScreenWithTheLaunchExtras() {
        val launch = Intent(RuntimeEnvironment.getApplication(), LaunchActivity::class.java).putExtra("key_target", 2)
        val splash = Robolectric.buildActivity(LaunchActivity::class.java, launch).setup().get()
        // Ten seconds of looper time lets the splash's ad step run its course. Any dialog still
        // showing is then dismissed, and two more seconds pass before the next activity is read.
        idle(10)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        idle(2)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // key_target passes through unchanged, and launcher_type is expected to be the string 0.
        assertEquals(2, next.getIntExtra("key_target", -1))
        assertEquals("0", next.getStringExtra("launcher_type"))
        assertTrue(splash.isFinishing)
        // The main screen is built from the splash's recorded intent, so it sees the same extras.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        // After one second of looper time, the first child of the ad container is expected to be
        // the banner view.
        assertTrue(main.findViewById<ViewGroup>(R.id.adContainer)!!.getChildAt(0) is ATBannerView)
    }

    /** The bar's items and key_target switch the tab fragments; key_target 4 opens Mine; back closes the screen. */
    @Test
    fun tabsSwitchAndMineOpensFromItsTarget() {
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.newIntent(RuntimeEnvironment.getApplication())).setup()
        val activity = controller.get()
        idle()
        val fm = activity.supportFragmentManager
        // The home fonts fragment is the tab shown first.
        assertTrue(fm.findFragmentByTag("HomeFontFragment")!!.isVisible)

        // Each bar item shows its fragment while the home fonts fragment stays in the manager,
        // hidden, so tabs are hidden and shown rather than replaced.
        for ((id, tag) in listOf(R.id.naviKeyboard to "KeyboardFragment", R.id.naviThemes to "HomeThemeFragment",
                R.id.naviHighlight to "HighlightListFragment", R.id.ivNaviDiy to "HomeDiyFragment")) {
            activity.findViewById<View>(id)!!.performClick()
            idle()
            assertTrue(tag, fm.findFragmentByTag(tag)!!.isVisible)
            assertTrue(fm.findFragmentByTag("HomeFontFragment")!!.isHidden)
        }
        // key_target 2 in a new intent selects the themes tab and hides the DIY tab that the loop
        // left visible.
        controller.newIntent(MainActivity.newIntent(activity, 2))
        assertTrue(fm.findFragmentByTag("HomeThemeFragment")!!.isVisible)
        assertTrue(fm.findFragmentByTag("HomeDiyFragment")!!.isHidden)
        activity.findViewById<View>(R.id.ivNaviDiy)!!.performClick()

        // key_target 4 starts the Mine screen without changing the visible tab, so DIY, selected
        // just before, stays visible.
        controller.newIntent(MainActivity.newIntent(activity, 4))
        assertEquals(MineActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(fm.findFragmentByTag("HomeDiyFragment")!!.isVisible)

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /** A keyboard push switches to the keyboard tab and offers the theme; a push without a key is dropped. */
    @Test
    fun pushOpensItsTabAndDialog() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // A keyboard push without resource_key opens no dialog and leaves the keyboard tab
        // unselected; the ?: false also accepts a keyboard fragment that was never added.
        controller.newIntent(Intent().putExtra("push_type", "1"))
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("ThemeDialog"))
        assertFalse(activity.supportFragmentManager.findFragmentByTag("KeyboardFragment")?.isVisible ?: false)

        // The same push with a key shows the keyboard dialog under the ThemeDialog tag and
        // switches to the keyboard tab.
        controller.newIntent(Intent().putExtra("push_type", "1").putExtra("resource_key", "k1"))
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("ThemeDialog") is PushKeyboardDialogFragment)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("KeyboardFragment")!!.isVisible)
    }

    /** A theme pack or font push shows the item its key names on the content server; Open opens that item. */
    @Test
    fun packAndFontPushesShowAndOpenTheirItem() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Delivers a push, waits for the dialog's view and for Open to become enabled, and checks
        // that the title ends with the expected name. It then taps Open and returns the intent
        // that started.
        fun pushAndOpen(type: String, key: String, tag: String, name: String): Intent {
            controller.newIntent(Intent().putExtra("push_type", type).putExtra("resource_key", key))
            val view = await { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view }
            val open = await { view.findViewById<View>(R.id.btnOpen)!!.takeIf { it.isEnabled } }
            assertTrue(view.findViewById<TextView>(R.id.tvTitle)!!.text.endsWith(name))
            open.performClick()
            return shadowOf(activity).nextStartedActivity
        }
        val pack = pushAndOpen("2", "pack_ocean", "ThemePackDialog", "Ocean")
        assertEquals(ThemePackPreviewActivity::class.java.name, pack.component!!.className)
        // The pack arrives as a serializable ThemePackItem extra keyed to the pushed pack.
        assertEquals("pack_ocean", (pack.getSerializableExtra("theme_pack_item") as ThemePackItem).key)
        val font = pushAndOpen("3", "cf_bubble", "FontDialog", "Bubble")
        assertEquals(CoolFontContentActivity::class.java.name, font.component!!.className)
        // The font arrives as a JSON string extra whose mID is the pushed key.
        assertTrue(font.getStringExtra("key_cool_font_resource")!!.contains("\"mID\":\"cf_bubble\""))
    }

    /** Once consent and the notification question are done, the voucher guide shows on the first visit only. */
    @Test
    fun voucherGuideShowsOnce() {
        // Granting the notification permission up front lets the main screen go past that question
        // to the voucher guide.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertTrue(first.supportFragmentManager.findFragmentByTag("VoucherDialogFragment") != null)
        // A second main screen in the same test does not show the guide, so the first showing is
        // remembered beyond its activity.
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertNull(second.supportFragmentManager.findFragmentByTag("VoucherDialogFragment"))
    }

    /** The icon-only controls of the bar and of the keyboard and theme tabs show their word; search has it beside. */
    @Test
    fun iconOnlyControlsShowTheirWord() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Both tabs are opened so their fragments exist before their views are searched.
        for (tab in listOf(R.id.naviKeyboard, R.id.naviThemes)) activity.findViewById<View>(tab)!!.performClick()
        idle()
        val keyboard = activity.supportFragmentManager.findFragmentByTag("KeyboardFragment")!!.requireView()
        val theme = activity.supportFragmentManager.findFragmentByTag("HomeThemeFragment")!!.requireView()
        val bar = activity.findViewById<View>(R.id.navigation)!!
        for ((root, ids) in listOf(bar to listOf(R.id.ivNaviDiy), theme to listOf(R.id.ivSubscribe, R.id.ivVoucher, R.id.ivMine),
                keyboard to listOf(R.id.ivSubscribe, R.id.ivVoucher, R.id.ivMine, R.id.fbKeyboardActivate, R.id.fbDiyTheme, R.id.fbRecommend))) {
            for (id in ids) {
                // as? yields null for any view that is not a TextView, which then fails the blank
                // check; the message names the resource.
                val word = (root.findViewById<View>(id) as? android.widget.TextView)?.text
                assertTrue(activity.resources.getResourceEntryName(id), !word.isNullOrBlank())
            }
        }
        val search = theme.findViewById<View>(R.id.ivSearch)!!
        val row = search.parent as android.view.ViewGroup
        // The view right after the search icon in its row must be a TextView carrying the search
        // word; the cast fails if it is another kind of view or there is none.
        val beside = row.getChildAt(row.indexOfChild(search) + 1) as android.widget.TextView
        assertEquals(activity.getString(R.string.icon_word_search), beside.text.toString())
    }
}
