/*
 * Moves an emoticon category from the store list to the management list and deletes it there.
 * EmoticonFragment and EmoticonManagementFragment are swapped in turn into one FragmentActivity.
 * The store list fills asynchronously, so settle runs the main looper until it holds six rows.
 * ContentServerRule is applied once for the class. Row lookups lay the list out at 1080x1920
 * first, because a list that has not been laid out has no view holders.
 */
package com.bralerix.emoticon

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.ContentServerRule
import com.bralerix.emoticon.ui.adapter.holder.EmoticonHolder
import com.bralerix.emoticon.ui.fragment.EmoticonFragment
import com.bralerix.emoticon.ui.fragment.EmoticonManagementFragment
import com.bralerix.widget.UltimateRecyclerView
import com.chartboost.heliumsdk.impl.ke
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmoticonCategoryTest {

    /**
     * Idles the main looper up to 300 times with a 20 ms sleep between tries, about 6 s in all,
     * and returns as soon as done() is true; if it never is, it returns quietly and the assertions
     * after it fail instead.
     */
    private fun settle(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Measure and layout run before every lookup so rows changed by the adapter get holders; the
     * cast throws if the position has no holder or it is not an EmoticonHolder.
     */
    private fun RecyclerView.row(position: Int): EmoticonHolder {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position) as EmoticonHolder
    }

    private fun FragmentActivity.show(fragment: Fragment) {
        // commitNow replaces whatever android.R.id.content holds at once, so the fragment's view
        // exists when show returns.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
    }

    @Test
    fun downloadedCategoryIsListedForManagementAndDeletedThere() {
        ke.b().e(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val store = EmoticonFragment()
        activity.show(store)
        val storeList = store.requireView().findViewById<UltimateRecyclerView>(R.id.recycler_view)!!.recyclerView
        settle { (storeList.adapter?.itemCount ?: 0) >= 6 }
        assertEquals(6, storeList.adapter!!.itemCount)
        assertEquals("Happy", storeList.row(0).title.text.toString())

        // Clicking add on row 3 must disable that row's add button.
        storeList.row(3).add.performClick()
        assertFalse(storeList.row(3).add.isEnabled)

        val mine = EmoticonManagementFragment()
        activity.show(mine)
        val mineList = mine.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // Only the category added from row 3 is listed, titled with the gif_sad string.
        assertEquals(1, mineList.adapter!!.itemCount)
        assertEquals(activity.getString(R.string.gif_sad), mineList.row(0).title.text.toString())
        // Editing mode makes the delete icon visible; clicking it removes the only row.
        mine.setEditing(true)
        assertEquals(View.VISIBLE, mineList.row(0).ivDel.visibility)

        mineList.row(0).ivDel.performClick()

        assertEquals(0, mineList.adapter!!.itemCount)
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
