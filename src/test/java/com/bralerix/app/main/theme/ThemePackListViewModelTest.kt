/*
 * Drives ThemePackListViewModel against the content server that the class rule starts, and checks
 * how it pages a known category and fails on an unknown one. Each test starts a load, pumps the
 * main looper through waitFor until the LiveData it watches settles, and only then reads values.
 */
package com.bralerix.app.main.theme

import android.app.Application
import android.os.Looper
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.ui.ContentServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemePackListViewModelTest {

    /**
     * Pumps the main looper every 20 ms until done returns true or 10 seconds pass. On timeout it
     * returns without failing, so the assertion that follows is what reports a hang.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A category's first page gets an ad slot after its 2nd pack; the last page ends paging. */
    @Test
    fun firstPageGetsAdSlotAndPagingStopsAtTheEnd() {
        val viewModel = ThemePackListViewModel()
        viewModel.initKeyAndLoadInitial("pack_popular")
        waitFor { viewModel.initialLoading.value == false }

        val items = viewModel.items.value!!
        assertEquals(listOf("pack_ocean", "pack_forest"), items.filterIsInstance<ThemePackItem>().map { it.key })
        // With exactly two packs in the page, index 2 is the position right after the second pack.
        assertTrue(items[2] is NativeAdItem)

        viewModel.loadMore()
        // moreItems stays null until loadMore finishes, so any value ends the wait, even an empty
        // list; here the empty list is what marks that no page is left.
        waitFor { viewModel.moreItems.value != null }
        assertEquals(emptyList<Any>(), viewModel.moreItems.value)
    }

    /** An unknown category shows the error state. */
    @Test
    fun unknownCategoryShowsError() {
        val viewModel = ThemePackListViewModel()
        viewModel.initKeyAndLoadInitial("no_such_category")
        waitFor { viewModel.error.value == true }
        assertEquals(true, viewModel.error.value)
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
