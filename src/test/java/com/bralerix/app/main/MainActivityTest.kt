package com.bralerix.app.main

import android.content.Intent
import android.os.Looper
import android.view.View
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.push.PushKeyboardDialogFragment
import com.bralerix.app.splash.LaunchActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The splash runs its ad step and opens the main screen with the launch extras. */
    @Test
    fun splashOpensTheMainScreenWithTheLaunchExtras() {
        val launch = Intent(RuntimeEnvironment.getApplication(), LaunchActivity::class.java).putExtra("key_target", 2)
        val splash = Robolectric.buildActivity(LaunchActivity::class.java, launch).setup().get()
        idle(10)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        idle(2)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("key_target", -1))
        assertEquals("0", next.getStringExtra("launcher_type"))
        assertTrue(splash.isFinishing)
    }

    /** The bar's items and key_target switch the tab fragments; key_target 4 opens Mine; back closes the screen. */
    @Test
    fun tabsSwitchAndMineOpensFromItsTarget() {
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.newIntent(RuntimeEnvironment.getApplication())).setup()
        val activity = controller.get()
        idle()
        val fm = activity.supportFragmentManager
        assertTrue(fm.findFragmentByTag("HomeFontFragment")!!.isVisible)

        for ((id, tag) in listOf(R.id.naviKeyboard to "KeyboardFragment", R.id.naviThemes to "HomeThemeFragment",
                R.id.naviHighlight to "HighlightListFragment", R.id.ivNaviDiy to "HomeDiyFragment")) {
            activity.findViewById<View>(id)!!.performClick()
            idle()
            assertTrue(tag, fm.findFragmentByTag(tag)!!.isVisible)
            assertTrue(fm.findFragmentByTag("HomeFontFragment")!!.isHidden)
        }
        controller.newIntent(MainActivity.newIntent(activity, 2))
        assertTrue(fm.findFragmentByTag("HomeThemeFragment")!!.isVisible)
        assertTrue(fm.findFragmentByTag("HomeDiyFragment")!!.isHidden)
        activity.findViewById<View>(R.id.ivNaviDiy)!!.performClick()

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
        controller.newIntent(Intent().putExtra("push_type", "1"))
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("ThemeDialog"))
        assertFalse(activity.supportFragmentManager.findFragmentByTag("KeyboardFragment")?.isVisible ?: false)

        controller.newIntent(Intent().putExtra("push_type", "1").putExtra("resource_key", "k1"))
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("ThemeDialog") is PushKeyboardDialogFragment)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("KeyboardFragment")!!.isVisible)
    }

    /** Once consent and the notification question are done, the voucher guide shows on the first visit only. */
    @Test
    fun voucherGuideShowsOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertTrue(first.supportFragmentManager.findFragmentByTag("VoucherDialogFragment") != null)
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertNull(second.supportFragmentManager.findFragmentByTag("VoucherDialogFragment"))
    }
}
