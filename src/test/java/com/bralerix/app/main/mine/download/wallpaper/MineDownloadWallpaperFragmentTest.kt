/*
 * Hosts the saved-wallpaper page in a bare activity after ke.b().e runs with the application. The
 * test checks that with nothing saved the list holds a single "find more" row. It also checks that
 * tapping that row asks for MainActivity with key_target and position extras, which the test reads
 * from the intent Robolectric recorded.
 */
package com.bralerix.app.main.mine.download.wallpaper

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.main.MainActivity
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.ke
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineDownloadWallpaperFragmentTest {

    /** With nothing saved, the page holds only "find more", which opens the theme tab's wallpaper page. */
    @Test
    fun findMoreOpensTheWallpaperTab() {
        // This runs before the fragment is created, as in the other tests here.
        ke.b().e(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val fragment = MineDownloadWallpaperFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvKeyboardList)!!
        // The await ends on the first non-zero count, and that count must be exactly 1: the "find
        // more" row alone.
        assertEquals(1, await { list.adapter?.itemCount?.takeIf { it > 0 } })

        // The view holder only exists after the list has laid out, so the test polls for it before
        // clicking.
        await { list.findViewHolderForAdapterPosition(0)?.itemView }.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // key_target 2 matches the index the navigation bar reports for its themes item. Position
        // 1 is the Wallpaper tab's index among HomeThemeFragment's tabs. The default of -1 makes a
        // missing extra fail the assertion.
        assertEquals(2, intent.getIntExtra("key_target", -1))
        assertEquals(1, intent.getIntExtra("position", -1))
    }
}
