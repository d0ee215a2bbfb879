/*
 * Tests the greeting success page and its see-more dialog against the content server held by a
 * class rule. In the first test, a copied greeting opens the page, which grows from ten themes to
 * twelve once its end is laid out. The dialog lists all twelve and finishes the page on continue.
 * The second test stops the server first, so both page and dialog show retry, then restarts it and
 * checks that each retry loads. The helpers lay views out and run inside await, each block
 * yielding null until its condition holds, because items arrive asynchronously.
 */
package halloween.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.ContentServerRule
import com.bralerix.app.ui.await
import com.bralerix.ui.ThemeContentActivity
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import halloween.data.module.FestivalViewItem
import halloween.ui.recommend.GreentingsRecommendThemeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GreetingSuccessTest {

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the fixed 1080×1920 layout then binds rows; the
     * list is yielded only once the adapter holds exactly n items.
     */
    private fun RecyclerView.count(n: Int): RecyclerView = await {
        measure(0, 0); layout(0, 0, 1080, 1920)
        takeIf { adapter?.itemCount == n }
    }

    /**
     * Yields the row's view only once layout has created a view holder for that adapter position.
     */
    private fun RecyclerView.row(position: Int): View = await {
        measure(0, 0); layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)?.itemView
    }

    /**
     * Yields the dialog's view once a fragment tagged "recommend_theme" exists and has created its
     * view; the safe cast keeps other fragment types from matching.
     */
    private fun HalloweenSuccessActivity.dialog(): View = await {
        (supportFragmentManager.findFragmentByTag("recommend_theme") as? GreentingsRecommendThemeDialog)?.view
    }

    @Test
    fun aCopiedGreetingOpensTheSuccessPageWhoseThemesPageInAndWhoseSeeMoreDialogContinuesOut() {
        val app = RuntimeEnvironment.getApplication()
        val item = FestivalViewItem("halloween_1", "Happy Halloween!", "Halloween", true)
        val detail = Robolectric.buildActivity(GreetingDetailActivity::class.java, GreetingDetailActivity.createIntent(app, item, "greetings_page")).setup().get()
        detail.findViewById<View>(R.id.tvAction)!!.performClick()
        // The intent started by tvAction is reused, so the success page gets the extras the detail
        // screen put on it.
        val intent = shadowOf(detail).nextStartedActivity
        val page = Robolectric.buildActivity(HalloweenSuccessActivity::class.java, intent).setup().visible().get()

        // header, title and all twelve themes: ten in the first page, two more once the end shows
        val list = page.findViewById<RecyclerView>(R.id.rv)!!.count(14)
        assertEquals("Keyboards for you", list.row(1).findViewById<TextView>(R.id.tvListTitle)!!.text.toString())
        // Position 13 is the last of the twelve themes and one of the two from the second page.
        list.row(13).performClick()
        // The clicked theme reaches the next screen as the parcelable "key_theme" extra.
        assertEquals("Neon", shadowOf(page).nextStartedActivity.getParcelableExtra<Theme>("key_theme")!!.name)

        list.row(1).findViewById<View>(R.id.tvSeeMore)!!.performClick()
        val dialog = page.dialog()
        dialog.findViewById<RecyclerView>(R.id.rv)!!.count(12)
        assertEquals("Keyboards for you", dialog.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        dialog.findViewById<View>(R.id.tvContinue)!!.performClick()
        // Waits until continue has finished the page, since the dialog acts asynchronously.
        await { page.isFinishing.takeIf { it } }
        // Passes when no fragment with the tag is found or the one found is no longer added.
        assertEquals(null, page.supportFragmentManager.findFragmentByTag("recommend_theme")?.takeIf { it.isAdded })
    }

    @Test
    fun withTheServerDownThePageAndTheDialogShowAnErrorAndRetryOnceItIsBack() {
        // The server belongs to a class rule shared by both tests, so this test starts a new one
        // before its retries.
        contentServer.server.stop()
        val page = Robolectric.buildActivity(HalloweenSuccessActivity::class.java).setup().visible().get()
        // With the server down only two rows appear, and position 1 holds the retry control.
        val list = page.findViewById<RecyclerView>(R.id.rv)!!.count(2)
        val load = list.row(1)
        await { load.findViewById<View>(R.id.retryBtn)!!.takeIf { it.isShown } }
        // onSeeMore is called directly instead of through the title row's see-more link.
        page.onSeeMore()
        val dialog = page.dialog()
        await { dialog.findViewById<View>(R.id.retryBtn)!!.takeIf { it.isShown } }

        // Replacing the rule's server with a freshly started one lets both retries reach content
        // again.
        contentServer.server = ContentServer.start(0)
        dialog.findViewById<View>(R.id.retryBtn)!!.performClick()
        dialog.findViewById<RecyclerView>(R.id.rv)!!.count(12)
        // Closing, unlike continue, leaves the page running.
        dialog.findViewById<View>(R.id.ivClose)!!.performClick()
        assertTrue(!page.isFinishing)

        // The page's retry is separate from the dialog's; once pressed, the list fills to the full
        // 14 rows.
        load.findViewById<View>(R.id.retryBtn)!!.performClick()
        list.count(14)
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val contentServer = ContentServerRule()
    }
}
