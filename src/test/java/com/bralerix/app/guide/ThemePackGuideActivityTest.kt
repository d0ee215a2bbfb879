/*
 * Opens the theme pack guide on its second page and checks the widget guide's tab text size and
 * the rows of its step list.
 */
package com.bralerix.app.guide

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThemePackGuideActivityTest {

    @Test
    fun opensOnTheWidgetGuideWithItsSixSteps() {
        // index 1 selects the pager's second page, which the assertions below expect to be the
        // widget guide.
        val intent = Intent(RuntimeEnvironment.getApplication(), ThemePackGuideActivity::class.java).putExtra("index", 1)
        val activity = Robolectric.buildActivity(ThemePackGuideActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)!!
        assertEquals(1, pager.currentItem)
        // Dividing the pixel text size by scaledDensity gives it in sp, compared with 16 within
        // 0.01.
        assertEquals(16f, activity.findViewById<TextView>(R.id.widgetTV)!!.textSize / activity.resources.displayMetrics.scaledDensity, 0.01f)

        val page = activity.supportFragmentManager.fragments.filterIsInstance<WidgetGuideFragment>().single()
        val steps = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!
        // The step list has 18 rows, with a title layout first and an image layout last; the view
        // types are the rows' layout ids.
        assertEquals(18, steps.itemCount)
        assertEquals(R.layout.theme_pack_guide_item_title, steps.getItemViewType(0))
        assertEquals(R.layout.theme_pack_guide_item_img, steps.getItemViewType(17))
    }
}
