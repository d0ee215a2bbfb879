/*
 * Tests KaomojiCategoryFragment hosted in a bare activity, with the kaomoji DAO from AppDbHelper
 * for stored packs and a class-wide ContentServerRule for server packs. io runs a DAO call on a
 * new thread and joins it, so the call runs off the main thread yet finishes before the test goes
 * on. rowAt lays a list out at 1080 by 1920 before asking for a holder, since holders exist only
 * after layout. One test deletes a stored pack through the confirm dialog; the other recreates the
 * activity during the first load and checks each pack is listed once.
 */
package com.bralerix.app.main.kaomoji.list

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.kaomoji.KaomojiContent
import com.bralerix.app.data.model.kaomoji.KaomojiProfile
import com.bralerix.app.db.AppDbHelper
import com.bralerix.app.ui.ContentServerRule
import com.bralerix.app.ui.await
import com.chartboost.heliumsdk.impl.ke
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KaomojiCategoryFragmentTest {

    private fun dao() = AppDbHelper.INSTANCE.database.getKaomojiDao()

    /**
     * result is written on the worker thread and read after join, which orders the write before
     * the read; if block throws, only the worker dies and result stays null.
     */
    private fun <T> io(block: () -> T): T {
        var result: T? = null
        Thread { result = block() }.apply { start(); join() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun RecyclerView.rowAt(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun categoryListsItsPacksAndDeletesAnUnlockedOneAfterConfirm() {
        ke.b().e(RuntimeEnvironment.getApplication())
        // The stored km_smile profile is what gives its row the delete button checked below.
        io { dao().insertProfile(KaomojiProfile("km_smile", 1, "km_smile", listOf(KaomojiContent("(^_^)", "km_smile_1")))) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = KaomojiCategoryFragment.newInstance("kaomoji_happy", "Happy", 1)
        // replace is used so the text-art fragment added later takes over the same container.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvList)!!
        val rail = fragment.requireView().findViewById<RecyclerView>(R.id.rvCategory)!!
        await { list.adapter?.itemCount?.takeIf { it > 0 } }
        // The category rail holds one entry, the Happy title passed to newInstance.
        assertEquals(1, rail.adapter!!.itemCount)
        assertEquals("Happy", (rail.rowAt(0) as TextView).text.toString())
        val row = list.rowAt(0)
        assertEquals("Smile", row.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.ivDelete)!!.visibility)

        row.findViewById<View>(R.id.ivDelete)!!.performClick()
        // Delete shows a confirm dialog tagged delete_confirm in the child fragment manager; its
        // view is awaited before tvPositive is clicked.
        val dialog = await { fragment.childFragmentManager.findFragmentByTag("delete_confirm") as? DialogFragment }
        await { dialog.view }.findViewById<View>(R.id.tvPositive)!!.performClick()

        // After confirming, row 0 shows ivDownload instead, and the profile is gone from the DAO.
        await { list.rowAt(0).takeIf { it.findViewById<View>(R.id.ivDownload)!!.visibility == View.VISIBLE } }
        assertNull(io { dao().queryProfile("km_smile") })

        // A text-art page opened without a category starts on the server's first text-art category.
        val textArt = KaomojiCategoryFragment.newInstance("", "", 2)
        // Empty key and title with type 2: the list filling shows a category was picked without
        // one given.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, textArt).commitNow()
        val artList = textArt.requireView().findViewById<RecyclerView>(R.id.rvList)!!
        await { artList.adapter?.itemCount?.takeIf { it > 0 } }
    }

    @Test
    fun rotatingDuringTheFirstLoadListsEachPackOnce() {
        ke.b().e(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = KaomojiCategoryFragment.newInstance("kaomoji_happy", "Happy", 1)
        controller.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        // The view model comes from the fragment's ViewModelStore, which is kept across the
        // configuration change below.
        val viewModel = ViewModelProvider(fragment)[KaomojiCategoryViewModel::class.java]
        var loadsRunning = 0
        // loadsRunning adds one for true and subtracts one for false, never going below zero;
        // true, true, false leaves 1.
        viewModel.loading.observeForever { loadsRunning = (loadsRunning + if (it) 1 else -1).coerceAtLeast(0) }

        // recreate runs a configuration change while the first load may still be in progress.
        controller.recreate()
        // The list is read only when no load is running, then flattened over its
        // KaomojiCategoryViewItem entries.
        val packs = await { viewModel.kaomojiList.value?.takeIf { loadsRunning == 0 } }
            .filterIsInstance<KaomojiCategoryViewItem>().flatMap { it.list }
        // km_smile must appear exactly once, not once per load.
        assertEquals(listOf("km_smile"), packs.map { it.key })
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
