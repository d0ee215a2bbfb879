/*
 * Drives the theme search flow under Robolectric against a local ContentServer. A host
 * FragmentActivity holds HomeThemeFragment, and its search icon starts ThemeSearchActivity.
 * Queries typed into etSearch fill rvThemes, and taps on rows are followed into
 * ThemeContentActivity intents. Likes made in the search list are kept in ThemeLikeStore and drive
 * LikedThemesActivity and its detail pages. The helpers are used in order: openSearchFromThemeTab,
 * then search, then row, which polls until the adapter holds the expected count.
 */
package com.bralerix.ui

import android.app.Application
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.main.theme.HomeThemeFragment
import com.bralerix.app.ui.await
import com.bralerix.theme.like.ThemeLikeStore
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.ui.adapter.ThemeSearchAdapter
import com.bralerix.ui.viewmodel.ThemeContentViewModel
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.oh5
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeSearchActivityTest {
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

    /**
     * Reaches the search page the way a user does, by clicking the theme tab's search icon. The
     * test therefore covers the intent that HomeThemeFragment builds, not one made by hand.
     */
    private fun openSearchFromThemeTab(): ThemeSearchActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The app theme is applied before the fragment is added and inflates its views.
        host.setTheme(R.style.AppTheme)
        val fragment = HomeThemeFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().findViewById<View>(R.id.ivSearch)!!.performClick()
        // Robolectric records the started intent without launching it. The intent is replayed into
        // a real ThemeSearchActivity, and visible() attaches its window so the list can lay out.
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(ThemeSearchActivity::class.java, intent).setup().visible().get()
    }

    private fun ThemeSearchActivity.search(query: String): RecyclerView {
        val box = findViewById<EditText>(R.id.etSearch)!!
        box.setText(query)
        // Starts the search through the editor action, as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return findViewById<RecyclerView>(R.id.rvThemes)!!
    }

    /**
     * Polls with await until the adapter holds exactly count items and the row at position is
     * bound. The manual measure and the 1080 by 20000 layout make RecyclerView bind rows without a
     * real screen, and the tall height lets all 13 guess rows bind at once. Until then the block
     * yields null.
     */
    private fun RecyclerView.row(position: Int, count: Int): View = await {
        measure(0, 0); layout(0, 0, 1080, 20000)
        takeIf { adapter?.itemCount == count }?.findViewHolderForAdapterPosition(position)?.itemView
    }

    @Test
    fun aSearchFromTheThemeTabListsTheMatchingThemeWhichOpensItsDetail() {
        val page = openSearchFromThemeTab()
        // "blu" is a partial query, and it must give exactly one match, at row 0.
        page.search("blu").row(0, 1).performClick()
        val detail = shadowOf(page).nextStartedActivity
        assertEquals(ThemeContentActivity::class.java.name, detail.component!!.className)
        // This path passes the whole Theme parcel. The liked page below passes only a key.
        assertEquals("Blue", detail.getParcelableExtra<Theme>("key_theme")!!.name)
        assertEquals(ThemeSearchAdapter.SOURCE_THEME_SEARCH, detail.getStringExtra("key_source"))
    }

    @Test
    fun withNoMatchAllThemesShowUnderTheGuessTitleAndOnlyFreeThemesCarryTheAdTagForNonVipUsers() {
        val page = openSearchFromThemeTab()
        val list = page.search("no such theme")
        // With no match the list holds 13 rows: the guess title at position 0 and the guessed
        // themes from position 1.
        val title = list.row(0, 13)
        assertEquals(page.getString(R.string.theme_guess_like_title), (title as android.widget.TextView).text.toString())
        // Blue is free, Red is a VIP theme
        val blue = list.row(1, 13)
        val red = list.row(2, 13)
        assertEquals(View.VISIBLE, blue.findViewById<View>(R.id.iv_theme_ad_tag)!!.visibility)
        assertEquals(null, blue.findViewById<View>(R.id.vip_tag))
        assertEquals(null, red.findViewById<View>(R.id.iv_theme_ad_tag))
        assertEquals(View.VISIBLE, red.findViewById<View>(R.id.vip_tag)!!.visibility)
        // A tap on the VIP row passes the guess-list source and key_for_vip set to true.
        red.performClick()
        val detail = shadowOf(page).nextStartedActivity
        assertEquals(ThemeSearchAdapter.SOURCE_THEME_SEARCH_GUESS_LIKE, detail.getStringExtra("key_source"))
        assertEquals(true, detail.getBooleanExtra("key_for_vip", false))

        // After oh5.n(), a fresh search page must hide the free Blue row's ad tag, which the first
        // page showed.
        oh5.n()
        val vipPage = openSearchFromThemeTab()
        val vipList = vipPage.search("no such theme")
        assertEquals(View.GONE, vipList.row(1, 13).findViewById<View>(R.id.iv_theme_ad_tag)!!.visibility)
    }

    private fun likedPage(): RecyclerView {
        val page = Robolectric.buildActivity(LikedThemesActivity::class.java).setup().visible().get()
        return page.findViewById(R.id.rvThemes)!!
    }

    /** The liked page opens a liked online theme's detail as the pack theme it is. */
    private fun openLikedDetail(position: Int = 0, count: Int = 1): ThemeContentActivity {
        val liked = likedPage()
        // The click target is themeIV inside the row, not the row view itself.
        liked.row(position, count).findViewById<View>(R.id.themeIV)!!.performClick()
        // liked.context is the activity that owns the list, so that activity's shadow holds the
        // started detail intent.
        val detail = shadowOf(liked.context as LikedThemesActivity).nextStartedActivity
        return Robolectric.buildActivity(ThemeContentActivity::class.java, detail).setup().get()
    }

    /** Two guessed themes liked in search show on the liked page, newest first; each opens by its key alone and downloads there. */
    @Test
    fun guessedThemesLikedFromSearchDownloadFromTheLikedThemesPage() {
        val guessed = openSearchFromThemeTab().search("no such theme")
        // Rows 1 and 3 are liked in that order, Blue first and then Green. With newest first,
        // Green is at position 0 of the liked page and Blue at 1.
        listOf(1, 3).forEach { guessed.row(it, 13).findViewById<View>(R.id.likeLayout)!!.performClick() }
        listOf("Green", "Blue").forEachIndexed { position, name ->
            val detail = openLikedDetail(position, 2)
            // The intent carries only the key and no Theme parcel, so the detail page has to load
            // the theme by its key.
            assertEquals(name to null, detail.intent.getStringExtra("key") to detail.intent.getParcelableExtra<Theme>("key_theme"))
            // Waits until the view model holds an image URL before the download button is checked.
            await { ViewModelProvider(detail)[ThemeContentViewModel::class.java].imageUrl.value }
            assertTrue(detail.binding.tvThemeDownload.isShown && !detail.binding.isGpDownloadVisible)
            detail.binding.tvThemeDownload.performClick()
            // The tryout page can start after the click returns, so the test polls for its intent.
            val tryout = await { shadowOf(detail).nextStartedActivity }
            assertEquals(name, tryout.getStringExtra(TryoutKeyboardActivity.PACKAGE_NAME))
        }
    }

    /** A liked key that the server doesn't know ends as a failed load: a network error. */
    @Test
    fun aLikedThemeTheServerDoesNotKnowShowsANetworkError() {
        // "Gone" is a key that the server holds no theme for. The intent is built directly, not
        // taken from the liked page.
        val intent = ThemeContentActivity.newIntentForPackage(RuntimeEnvironment.getApplication(), "test", true, "Gone", null, false)
        val detail = Robolectric.buildActivity(ThemeContentActivity::class.java, intent).setup().get()
        // Waits for any toast at all, then checks that its text is the network error string.
        await { ShadowToast.getTextOfLatestToast() }
        assertEquals(detail.getString(R.string.connection_error_network), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLikedVipThemeShowsLikedOnTheNextSearchAndATapThereUnlikesIt() {
        openSearchFromThemeTab().search("no such theme").row(2, 13).findViewById<View>(R.id.likeLayout)!!.performClick()
        // Liking row 2 (Red) stores a single entry, and its vip value is 1.
        assertEquals(listOf("Red" to 1), ThemeLikeStore.all().map { it.key to it.vip })
        // The purchase group shows on the detail, so the VIP flag survives the trip through the
        // like store.
        assertTrue(openLikedDetail().binding.isPurchaseGroupVisible)
        // A new search page reads the stored like back, so the Red row shows unlikeIV.
        val red = openSearchFromThemeTab().search("no such theme").row(2, 13)
        assertEquals(View.VISIBLE, red.findViewById<View>(R.id.unlikeIV)!!.visibility)
        // A second tap on likeLayout removes the like: likeIV shows again and the liked page is
        // empty.
        red.findViewById<View>(R.id.likeLayout)!!.performClick()
        assertEquals(View.VISIBLE, red.findViewById<View>(R.id.likeIV)!!.visibility)
        assertEquals(0, likedPage().adapter!!.itemCount)
    }
}
