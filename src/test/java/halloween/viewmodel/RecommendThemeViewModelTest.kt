package halloween.viewmodel

import com.bralerix.app.data.model.common.LoadingViewItem
import com.bralerix.app.ui.ContentServerRule
import com.bralerix.app.ui.await
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecommendThemeViewModelTest {

    /** The load-more row stands at the end only while the next page loads; a page past the end stops loading. */
    @Test
    fun aPagePastTheEndDropsTheLoadingRowAndStopsLoading() {
        val viewModel = RecommendThemeViewModel()
        assertFalse(viewModel.enableLoad())
        viewModel.fetchInitial()
        await { viewModel.items.value?.takeIf { it.size == 12 } }
        assertTrue(viewModel.enableLoad())

        // A fast answer can finish the page inside fetchMore(), so the shown lists are recorded.
        val shown = mutableListOf<List<Any>>()
        viewModel.items.observeForever { shown.add(it) }
        viewModel.fetchMore()
        assertEquals(LoadingViewItem(true), shown[1].last())
        assertFalse(viewModel.enableLoad())
        val items = await { viewModel.items.value?.takeIf { it.last() !is LoadingViewItem } }
        assertEquals(12, items.filterIsInstance<Theme>().size)
        assertFalse(viewModel.enableLoad())
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
