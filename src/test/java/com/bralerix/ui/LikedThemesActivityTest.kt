/*
 * Robolectric tests of the liked-themes page. Liked themes are seeded as JSON in the theme_like
 * shared preferences. The tests check ordering, the VIP badge, the extras of the detail intent,
 * and deletion in edit mode, which also reaches ThemeLikeStore. A second test starts the page with
 * a theme key and checks that the detail opens once and is not opened again after recreation. Each
 * test first calls ke.b().e with the application.
 */
package com.bralerix.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.await
import com.bralerix.theme.like.ThemeLikeStore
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
class LikedThemesActivityTest {

    /**
     * Yields null until the adapter holds exactly count items, each with a bound holder, and
     * otherwise their item views in adapter order; the 20000-pixel-tall layout keeps every row
     * laid out.
     */
    private fun RecyclerView.rows(count: Int): List<View> = await {
        measure(0, 0); layout(0, 0, 1080, 20000)
        takeIf { adapter?.itemCount == count }?.let { (0 until count).map { findViewHolderForAdapterPosition(it)?.itemView } }
            ?.takeIf { rows -> rows.all { it != null } }?.map { it!! }
    }

    @Test
    fun likedThemesShowNewestFirstOpenTheirDetailAndAreRemovedInEditMode() {
        val app = RuntimeEnvironment.getApplication()
        ke.b().e(app)
        // commit() writes synchronously, so the list exists before the page reads it; kb_blue has
        // likedTime 1 and vip 0, kb_red has likedTime 5 and vip 1.
        app.getSharedPreferences("theme_like", Context.MODE_PRIVATE).edit().putString("theme_list",
            """{"theme_list":[{"key":"kb_blue","preview":"","vip":0,"likedTime":1},""" +
                """{"key":"kb_red","pkg_name":"com.theme.red","preview":"","vip":1,"likedTime":5}]}""").commit()
        val page = Robolectric.buildActivity(LikedThemesActivity::class.java).setup().visible().get()
        val list = page.findViewById<RecyclerView>(R.id.rvThemes)!!
        val rows = list.rows(2)
        // Newest first means kb_red, with likedTime 5, leads over kb_blue, with 1, so the VIP
        // badge shows on row 0 only.
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { it.findViewById<View>(R.id.vipIV)!!.visibility })

        rows[0].findViewById<View>(R.id.themeIV)!!.performClick()
        val detail = shadowOf(page).nextStartedActivity
        assertEquals(ThemeContentActivity::class.java.name, detail.component!!.className)
        assertEquals("kb_red", detail.getStringExtra("key"))
        assertEquals("com.theme.red", detail.getStringExtra("package_name"))
        // The vip value of 1 becomes a true key_for_vip extra, next to the key and package name.
        assertEquals(true, detail.getBooleanExtra("key_for_vip", false))

        page.findViewById<View>(R.id.tvEdit)!!.performClick()
        list.rows(2)[0].findViewById<View>(R.id.themeIV)!!.performClick()
        // In edit mode a tap on the picture starts no activity.
        assertEquals(null, shadowOf(page).nextStartedActivity)
        list.rows(2)[0].findViewById<View>(R.id.deleteBtn)!!.performClick()
        // Waiting for a single row makes sure the deletion has finished before the store is read.
        list.rows(1)
        assertEquals(listOf("kb_blue"), ThemeLikeStore.all().map { it.key })
    }

    @Test
    fun startedWithAThemeKeyOpensItsDetailOnlyOnceAcrossRecreation() {
        val app = RuntimeEnvironment.getApplication()
        ke.b().e(app)
        // A page started with a key and a package name opens that theme's detail right away.
        val intent = Intent(app, LikedThemesActivity::class.java)
            .putExtra("key", "kb_red").putExtra("package_name", "com.theme.red")
        val controller = Robolectric.buildActivity(LikedThemesActivity::class.java, intent).setup()
        val detail = shadowOf(controller.get()).nextStartedActivity
        assertEquals(ThemeContentActivity::class.java.name, detail.component!!.className)
        assertEquals("kb_red", detail.getStringExtra("key"))

        // After recreation no second detail is started, so the opening happens once per launch,
        // not once per activity instance.
        controller.recreate()
        assertEquals(null, shadowOf(controller.get()).nextStartedActivity)
    }
}
