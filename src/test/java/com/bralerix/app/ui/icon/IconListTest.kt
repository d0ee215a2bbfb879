package com.bralerix.app.ui.icon

import com.bralerix.app.ui.ContentServerRule
import com.bralerix.app.ui.await
import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.chartboost.heliumsdk.impl.ke
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IconListTest {

    /** The icon packs come page by page from the server; tapping a pack's card hands that pack to the opener. */
    @Test
    fun pagesIconPacksAndOpensOne() {
        val app = RuntimeEnvironment.getApplication()
        ke.b().e(app)
        val viewModel = IconListViewModel()
        viewModel.loadInitial()
        val items = await { viewModel.items.value }
        assertEquals(listOf("icon_round", "icon_flat"), items.map { (it as ThemePackItem).key })

        // The server has no second page, so the next page is empty and paging stops.
        viewModel.loadMore()
        assertTrue(await { viewModel.moreItems.value }.isEmpty())
        viewModel.loadMore()
        assertTrue(viewModel.moreItems.value!!.isEmpty())

        val opened = ArrayList<ThemePackItem>()
        val adapter = IconListAdapter(app) { opened.add(it); Unit }
        adapter.submitList(items)
        val parent = FrameLayout(app)
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
        adapter.onBindViewHolder(holder, 1)
        // The card ignores taps within 500 ms of the last one, counted from boot.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        (holder as IconItemViewHolder).binding.content.performClick()
        assertEquals(listOf("icon_flat"), opened.map { it.key })
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
