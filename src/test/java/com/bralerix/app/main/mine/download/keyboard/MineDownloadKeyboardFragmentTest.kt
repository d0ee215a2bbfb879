/*
 * Follows a keyboard theme from download to the Mine → Keyboards page, using content from a
 * class-wide ContentServerRule. The first test downloads kb_green on its detail activity, and
 * checks the pack file and the listing. It then deletes the theme in edit mode through a confirm
 * dialog and checks that the file, the ThemeManager entry and the Apply state are gone. The second
 * test downloads "Night" from the theme page and checks it is listed at once. Listings are read
 * two ways: rendered rows through downloaded, and the view model's data through packs.
 */
package com.bralerix.app.main.mine.download.keyboard

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity
import com.bralerix.app.ui.ContentServerRule
import com.bralerix.app.ui.await
import com.bralerix.ui.ThemeContentActivity
import com.chartboost.heliumsdk.impl.CoolFontTheme
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.chartboost.heliumsdk.impl.ThemeManager
import com.kikatech.theme.PackThemeDownloader
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineDownloadKeyboardFragmentTest {

    /**
     * Measures 4000 px tall so that enough rows are attached in one pass. The result is only the
     * attached children, in layout order, so rows laid out beyond that height are not returned.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /** The tiles of the "Downloaded" group: installed themes, then the packs. */
    private fun RecyclerView.downloaded(): List<View> = rows()
        .dropWhile { it.findViewById<TextView>(R.id.tvGroupName)?.text != "Downloaded" }.drop(1)
        .takeWhile { it.findViewById<TextView>(R.id.tvGroupName) == null }

    /**
     * Hosts a fresh MineDownloadKeyboardFragment in a bare activity with the app theme, and
     * commits at once so its view exists on return.
     */
    private fun openMine(): MineDownloadKeyboardFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.setTheme(R.style.AppTheme)
        val page = MineDownloadKeyboardFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }

    /**
     * ViewModelProvider with the fragment as owner returns the fragment's existing view model, so
     * this reads what the page itself holds. A null value counts as empty, and only CoolFontTheme
     * entries are kept, as package names.
     */
    private fun MineDownloadKeyboardFragment.packs() = ViewModelProvider(this)[MineDownloadKeyboardViewModel::class.java]
        .downloadedKeyboards.value.orEmpty().filterIsInstance<CoolFontTheme>().map { it.packageName }

    /**
     * A keyboard downloaded on its detail page is listed under Mine → Keyboards "Downloaded", and
     * deleting it there removes its pack (its detail then offers the download again); the app's start has made the default theme current.
     */
    @Test
    fun downloadedKeyboardIsListedAndDeletedWithItsPack() {
        val app = RuntimeEnvironment.getApplication()
        val themes = ThemeManager.getInstance()
        // This is a precondition: before any download, the active theme is the default one.
        assertEquals(themes.defaultTheme, themes.activeTheme)
        val detail = Robolectric.buildActivity(KeyboardDetailActivity::class.java,
            KeyboardDetailActivity.createIntent(app, "test", "kb_green")).setup().get()
        // The download button is awaited because the detail screen shows it only after loading.
        // The Apply button showing up afterwards is treated as the end of the download.
        await { detail.binding.btnThemeDownload.takeIf { it.isVisible } }.performClick()
        await { detail.binding.btnThemeApply.takeIf { it.isVisible } }
        // Gives the location of the pack for key kb_green, so the test can check that the file
        // exists and, later, that it is gone.
        val pack = PackThemeDownloader.file(app, "kb_green")
        assertTrue(pack.exists())

        val page = openMine()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvKeyboardList)!!
        fun packs() = page.packs()
        await { list.downloaded().takeIf { it.isNotEmpty() } }
        // The pack's package name here equals the theme key, kb_green.
        assertEquals(listOf("kb_green"), packs())

        // Edit mode is entered directly on the fragment, which shows the delete icons on the
        // tiles.
        page.toEditStatus()
        // Installed themes come before packs in the Downloaded group, so the last tile is the
        // kb_green pack.
        list.downloaded().last().findViewById<View>(R.id.imgDelete)!!.performClick()
        // The delete icon opens a GeneralDialogFragment tagged "confirm" in the fragment's child
        // manager. Nothing is removed until its positive button is clicked.
        val confirm = await { page.childFragmentManager.findFragmentByTag("confirm") as? GeneralDialogFragment }
        confirm.requireView().findViewById<View>(R.id.tvPositive)!!.performClick()
        // Once the view model's list is empty, the pack file and ThemeManager's coolFonts must
        // both be empty or gone as well.
        await { packs().takeIf { it.isEmpty() } }
        assertFalse(pack.exists())
        assertTrue(themes.coolFonts.isEmpty())

        // its detail page offers the download again, not Apply on files that are gone
        val again = Robolectric.buildActivity(KeyboardDetailActivity::class.java,
            KeyboardDetailActivity.createIntent(app, "test", "kb_green")).setup().get()
        // A new detail activity for the same key shows Download again and hides Apply, since the
        // files are gone.
        await { again.binding.btnThemeDownload.takeIf { it.isVisible } }
        assertFalse(again.binding.btnThemeApply.isVisible)
    }

    /** A catalogue theme downloaded on the theme page is listed in Mine → Keyboards at once. */
    @Test
    fun themeDownloadedOnTheThemePageIsListedAtOnce() {
        // Fetches page 0, with up to 20 items, of recommended themes from the server, blocking the
        // test thread until it returns. first throws if no theme is named "Night".
        val night = runBlocking { DataSetRemoteDataSource.getRecommendThemes(0, 20) }!!.items!!.first { it.name == "Night" }
        val detail = Robolectric.buildActivity(ThemeContentActivity::class.java,
            ThemeContentActivity.newIntentForTheme(RuntimeEnvironment.getApplication(), night, "test")).setup().get()
        detail.binding.tvThemeDownload.performClick()
        // The test waits until the theme page has started any activity before it opens Mine.
        await { shadowOf(detail).nextStartedActivity }
        val page = openMine()
        // The new page lists "Night" without any refresh call, so a download on the theme page
        // reaches this list directly.
        assertEquals(listOf("Night"), await { page.packs().takeIf { it.isNotEmpty() } })
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
