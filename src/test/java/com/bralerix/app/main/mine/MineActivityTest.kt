/*
 * Exercises the Mine screen through its pager, its tabs and the toolbar's delete and confirm
 * buttons. Test data is written with AppDbHelper's kaomoji DAO on a separate thread through io.
 * The tests force layout passes with layOut and poll with await, because the pager only creates,
 * resumes and binds pages after layout. Each test first calls ke.b().e with the application.
 * Covered cases are deleting a downloaded pack in edit mode, ending edit mode by turning the page,
 * reaching the restored page after recreation, and keeping a single widget library page after
 * recreation.
 */
package com.bralerix.app.main.mine

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bralerix.app.data.model.kaomoji.KaomojiContent
import com.bralerix.app.data.model.kaomoji.KaomojiProfile
import com.bralerix.app.db.AppDbHelper
import com.bralerix.app.main.mine.download.MineDownloadActivity
import com.bralerix.app.main.mine.textart.MineTextArtFragment
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.ke
import com.google.android.material.tabs.TabLayout
import com.kk.widget.library.WidgetLibraryFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MineActivityTest {

    /**
     * Runs block on a new thread and joins it before returning. Join guarantees the thread's write
     * to result is visible here. If block throws, the exception stays on that thread and io
     * returns the null result.
     */
    private fun <T> io(block: () -> T): T {
        var result: T? = null
        Thread { result = block() }.apply { start(); join() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * Uses exact 1080 by 1920 measure specs so the pager and lists get a real size and create
     * their children. layOut is called repeatedly inside await loops because pages and rows appear
     * over several passes.
     */
    private fun View.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Stores one profile, ta_cat, holding two kaomoji. Its first entry, "=^.^=", is the preview
     * the tests expect on the pack row.
     */
    private fun addCatPack() {
        val pack = listOf(KaomojiContent("=^.^=", "ta_1"), KaomojiContent("(=^･ω･^=)", "ta_2"))
        io { AppDbHelper.INSTANCE.database.getKaomojiDao().insertProfile(KaomojiProfile("ta_cat", 2, "ta_cat", pack)) }
    }

    /** The Mine pager's text-art page, once it has resumed. */
    private fun resumedTextArtPage(activity: FragmentActivity): Fragment {
        val root = activity.findViewById<View>(android.R.id.content)!!
        val home = activity.supportFragmentManager.fragments.first { it is HomeMineFragment }
        // Lays out again on every poll, since the pager only adds and resumes the text-art child
        // after layout. The result is the first MineTextArtFragment in the home fragment's child
        // manager that has reached resumed.
        return await {
            root.layOut()
            home.childFragmentManager.fragments.firstOrNull { it is MineTextArtFragment && it.isResumed }
        }
    }

    @Test
    fun minePagesAreTabbedAndADownloadedPackIsDeletedInEditMode() {
        ke.b().e(RuntimeEnvironment.getApplication())
        addCatPack()
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()

        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)!!
        // The Mine screen has six tabs, and index 2, titled "Text art", is the page the other
        // tests switch to.
        assertEquals(6, tabs.tabCount)
        assertEquals("Text art", tabs.getTabAt(2)!!.text)

        // The false argument turns off smooth scrolling, so the pager moves straight to index 2.
        activity.findViewById<ViewPager2>(R.id.pagerMine)!!.setCurrentItem(2, false)
        val page = resumedTextArtPage(activity)
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvKeyboardList)!!
        // Custom header, create tile, Downloaded header, the pack
        await { list.adapter?.itemCount?.takeIf { it == 4 } }
        list.layOut()
        // Position 3 is the pack row, after the custom header, the create tile and the Downloaded
        // header.
        val packRow = list.findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals("=^.^=", packRow.findViewById<TextView>(R.id.tvPreview)!!.text.toString())
        // Outside edit mode the row's delete icon is GONE.
        assertEquals(View.GONE, packRow.findViewById<View>(R.id.ivDelete)!!.visibility)

        // The toolbar button puts the current page into edit mode. The icon may only show after a
        // rebind, so the test lays out and polls until it is visible.
        activity.findViewById<View>(R.id.imgToolbarDelete)!!.performClick()
        val delete = await {
            list.layOut()
            list.findViewHolderForAdapterPosition(3)?.itemView?.findViewById<View>(R.id.ivDelete)
                ?.takeIf { it.visibility == View.VISIBLE }
        }
        delete.performClick()

        // After deletion only the custom header and the create tile remain, so the Downloaded
        // header goes with its last pack.
        await { list.adapter?.itemCount?.takeIf { it == 2 } }
        // The query runs on its own thread through io. A null result shows the deletion reached
        // the database and not just the list.
        assertNull(io { AppDbHelper.INSTANCE.database.getKaomojiDao().queryProfile("ta_cat") })
    }

    /** The page that comes to the front ends the edit mode the page before was in. */
    @Test
    fun turningThePageEndsEditMode() {
        ke.b().e(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        val root = activity.findViewById<View>(android.R.id.content)!!
        val pager = activity.findViewById<ViewPager2>(R.id.pagerMine)!!
        // Cast so the test can read hasOpenEdit on HomeMineFragment.
        val home = activity.supportFragmentManager.fragments.first { it is HomeMineFragment } as HomeMineFragment
        pager.setCurrentItem(2, false)
        await { root.layOut(); home.childFragmentManager.fragments.firstOrNull { it is MineTextArtFragment && it.isResumed } }

        activity.findViewById<View>(R.id.imgToolbarDelete)!!.performClick()
        // Clicking the toolbar delete sets hasOpenEdit on the home fragment and shows the confirm
        // button.
        assertEquals(true, home.hasOpenEdit)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imgToolbarConfirm)!!.visibility)

        pager.setCurrentItem(1, false)
        // Turning to page 1 must clear hasOpenEdit. The check is polled because the change follows
        // the pager's layout and page change.
        await { root.layOut(); home.takeIf { !it.hasOpenEdit } }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.imgToolbarConfirm)!!.visibility)
        // With edit mode over, the toolbar goes back to delete visible and confirm hidden.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imgToolbarDelete)!!.visibility)
    }

    /** The toolbar's delete still puts the page in edit mode after the Mine screen is recreated on that page. */
    @Test
    fun toolbarDeleteReachesTheRestoredPageAfterRecreation() {
        ke.b().e(RuntimeEnvironment.getApplication())
        addCatPack()
        // Keeps the controller rather than only the activity, so the same activity can be
        // recreated below.
        val controller = Robolectric.buildActivity(MineActivity::class.java).setup()
        controller.get().findViewById<ViewPager2>(R.id.pagerMine)!!.setCurrentItem(2, false)
        resumedTextArtPage(controller.get())

        // recreate destroys the activity and builds a new one from saved state. The pager and its
        // text-art child are therefore new objects, found again below.
        controller.recreate()
        val activity = controller.get()
        // The page is looked up again after recreation. The earlier reference belongs to the
        // destroyed activity.
        val page = resumedTextArtPage(activity)
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvKeyboardList)!!
        await { list.adapter?.itemCount?.takeIf { it == 4 } }
        list.layOut()

        // The click is made on the new activity's toolbar. It passes only if the delete reaches
        // the restored page, shown by position 3's delete icon becoming visible.
        activity.findViewById<View>(R.id.imgToolbarDelete)!!.performClick()
        await {
            list.layOut()
            list.findViewHolderForAdapterPosition(3)?.itemView?.findViewById<View>(R.id.ivDelete)
                ?.takeIf { it.visibility == View.VISIBLE }
        }
    }

    /** The widget library screen shows one page, also after it is recreated. */
    @Test
    fun widgetLibraryKeepsOnePageAcrossRecreation() {
        // Here the screen under test is MineDownloadActivity, not MineActivity.
        ke.b().e(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MineDownloadActivity::class.java).setup()
        controller.recreate()
        // Waits until at least one WidgetLibraryFragment exists and all of them are resumed. A
        // copy left over from before recreation would make the count below two.
        val pages = await {
            controller.get().supportFragmentManager.fragments.filterIsInstance<WidgetLibraryFragment>()
                .takeIf { pages -> pages.isNotEmpty() && pages.all { it.isResumed } }
        }
        assertEquals(1, pages.size)
    }
}
