/*
 * Opens RecommendActivity against a local ContentServer. It checks the page's lists, the load-more
 * state, the taps that navigate, and how RecommendThemeAdapter reports appended rows. Each test
 * sets app.backend_url to the server before the activity starts and clears it after. ke.b().e runs
 * on the plain Application that @Config installs. names waits until a list's BaseNothingAdapter
 * holds data and returns it, so counts are read only once the server's answer has arrived.
 */
package com.bralerix.recommend

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.common.LoadingViewItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity
import com.bralerix.app.ui.await
import com.bralerix.recommend.adapter.BaseNothingAdapter
import com.bralerix.recommend.adapter.RecommendThemeAdapter
import com.bralerix.ui.CategoryCommonActivity
import com.bralerix.ui.fragment.RecommendFragment
import com.chartboost.heliumsdk.impl.ke
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecommendActivityTest {
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(0)
        System.setProperty("app.backend_url", server.url())
        ke.b().e(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("app.backend_url")
    }

    private fun names(list: RecyclerView) = await {
        (list.adapter as BaseNothingAdapter<*>).dataList.takeIf { it.isNotEmpty() }
    }

    private fun openKeyboardPage() = Robolectric.buildActivity(RecommendActivity::class.java,
        RecommendActivity.createIntent(RuntimeEnvironment.getApplication(), true, "keyboard_page")).setup().get()

    /** The page lists the server's recommended keyboards, cool fonts, highlights and theme packs; a keyboard opens its detail. */
    @Test
    fun recommendPageListsEachKindAndOpensAKeyboard() {
        val activity = openKeyboardPage()
        val keyboards = activity.findViewById<RecyclerView>(R.id.rvKeyboard)!!
        // These counts are the server's content: five keyboards, two cool fonts and two
        // highlights.
        assertEquals(5, names(keyboards).size)
        assertEquals(2, names(activity.findViewById(R.id.rvCoolFont)!!).size)
        assertEquals(2, names(activity.findViewById(R.id.rvHighlight)!!).size)
        // The theme list also holds rows that are not packs, so packs are filtered by type before
        // their keys are compared.
        val packs = names(activity.findViewById(R.id.rvTheme)!!).filterIsInstance<ThemePackItem>()
        assertEquals(listOf("pack_ocean", "pack_forest"), packs.map { it.key })
        val titleKeyboard = activity.findViewById<View>(R.id.titleKeyboard)!!.findViewById<TextView>(R.id.tvTitle)!!
        assertEquals("Keyboards for you", titleKeyboard.text.toString())
        // The buzzword list is read without waiting, so its four rows are expected in place as
        // soon as setup returns.
        assertEquals(4, activity.findViewById<RecyclerView>(R.id.rvBuzzword)!!.adapter!!.itemCount)

        // The first page of theme packs was not empty, so one more may load; the server has no more.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<RecommendFragment>().single()
        // With the fragment as owner, ViewModelProvider returns the fragment's existing
        // RecommendViewModel, not a new one.
        val viewModel = ViewModelProvider(fragment)[RecommendViewModel::class.java]
        assertTrue(viewModel.canLoadMore())
        viewModel.fetchThemePack()
        // An empty page back from fetchThemePack is what turns canLoadMore false.
        await { viewModel.themePackList.value?.takeIf { it.isEmpty() } }
        assertFalse(viewModel.canLoadMore())

        // The click target is the first keyboard's imagePreview, not the whole row; that keyboard
        // is kb_blue.
        val first = await { keyboards.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.imagePreview) }
        first.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(KeyboardDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("kb_blue", detail.getStringExtra("theme_key"))

        // The More link under the keyboard title opens the category page for kb_top.
        activity.findViewById<View>(R.id.titleKeyboard)!!.findViewById<View>(R.id.tvMore)!!.performClick()
        val more = shadowOf(activity).nextStartedActivity
        assertEquals(CategoryCommonActivity::class.java.name, more.component!!.className)
        assertEquals("kb_top", more.getStringExtra("key_category_key"))
    }

    /** A further page of theme packs adds its rows and a new loading row, and the list is told of every row it gains. */
    @Test
    fun furtherThemePackPageIsReportedToTheListRowForRow() {
        val activity = openKeyboardPage()
        val list = activity.findViewById<RecyclerView>(R.id.rvTheme)!!
        val adapter = list.adapter as RecommendThemeAdapter
        // Three rows at the start: the two packs from the first page and one more row.
        assertEquals(3, names(list).size)
        var rows = adapter.itemCount
        // rows starts at itemCount and moves only with notifications. If appendItems reported too
        // few or too many rows, rows would drift from itemCount.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { rows = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { rows += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { rows -= itemCount }
        })

        // The two new packs follow the first page's packs, and the list again ends in a loading
        // row.
        adapter.appendItems(listOf(ThemePackItem("pack_candy", "Candy", null, Lock(1)), ThemePackItem("pack_gold", "Gold", null, Lock(1))))
        assertEquals(listOf("pack_ocean", "pack_forest", "pack_candy", "pack_gold"), adapter.dataList.filterIsInstance<ThemePackItem>().map { it.key })
        assertTrue(adapter.dataList.last() is LoadingViewItem)
        // Equality shows that every inserted and removed row was reported to observers.
        assertEquals(adapter.itemCount, rows)
    }
}
