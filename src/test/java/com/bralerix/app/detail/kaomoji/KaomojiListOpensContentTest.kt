/*
 * Follows kaomoji packs from their list pages into their content pages against a local content
 * server. The first test opens a quote category in a bare host activity, taps the first row,
 * builds the content page from the started intent, then downloads and applies the pack. The second
 * test builds a kaomoji pack page from the intent dw2.a returns, taps a kaomoji to start the child
 * page for a result, and unlocks the pack there. It then hands the result back to the pack page
 * and applies from the child. Robolectric only records started intents, so each next activity is
 * built by hand from the recorded one.
 */
package com.bralerix.app.detail.kaomoji

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.detail.kaomoji.child.KaoMojiChildActivity
import com.bralerix.app.main.kaomoji.list.KaomojiCategoryFragment
import com.bralerix.app.ui.await
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.chartboost.heliumsdk.impl.dw2
import com.chartboost.heliumsdk.impl.ke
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KaomojiListOpensContentTest {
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

    /** A pack in the quote list opens the list content page, which downloads the free pack and applies it in the try-out keyboard's quote page. */
    @Test
    fun quoteListOpensContentPageAndApplies() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = KaomojiCategoryFragment.newInstance("quote_life", "Life", 3)
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has a view.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvList)!!
        await { list.adapter?.itemCount?.takeIf { it > 0 } }
        // An explicit measure and layout at a fixed 1080 by 1920 size makes the list bind holders
        // for its first rows, since findViewHolderForAdapterPosition only finds holders that are
        // laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val started = shadowOf(host).nextStartedActivity
        assertEquals(KaoMjiQTContentActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(KaoMjiQTContentActivity::class.java, started).setup().get()
        // The content page is expected to show Life, the same title the category was opened with.
        await { page.findViewById<TextView>(R.id.tvTitle)!!.text.toString().takeIf { it == "Life" } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        page.findViewById<View>(R.id.btnUnlock)!!.performClick()
        val apply = page.findViewById<View>(R.id.btnApply)!!
        // Each attempt advances the looper 200 ms so the download's timed progress steps can
        // finish before Apply shows.
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); apply.takeIf { it.visibility == View.VISIBLE } }
        apply.performClick()
        val tryout = shadowOf(page).nextStartedActivity
        assertEquals(TryoutKeyboardActivity::class.java.name, tryout.component!!.className)
        // A missing extra would read as the default 0 and fail this check.
        assertEquals(18, tryout.getIntExtra("key_tryout_type", 0))
    }

    /**
     * Kaomoji packs open the grid page; a kaomoji tapped there opens the child page for a result. The pack
     * downloaded there is ready to apply on return, and applying there closes the pack page too.
     */
    @Test
    fun kaomojiPackChildPageUnlocksAndAppliesForThePack() {
        // The non-null assertion fails at once if dw2.a gives no intent for this key and these
        // arguments.
        val intent = dw2.a(RuntimeEnvironment.getApplication(), "km_smile", 1, "keyboard_kaomoji_list")!!
        assertEquals(KaoMojiContentActivity::class.java.name, intent.component!!.className)
        val pack = Robolectric.buildActivity(KaoMojiContentActivity::class.java, intent).setup().get()
        // The list rows come from the server, so the wait holds until the adapter has at least one
        // item before laying it out.
        val list = await { pack.findViewById<RecyclerView>(R.id.recyclerList)!!.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The child is started for a result; the recorded request is kept so that its result can
        // be routed back to the pack page.
        val forResult = shadowOf(pack).nextStartedActivityForResult.intent
        assertEquals(KaoMojiChildActivity::class.java.name, forResult.component!!.className)
        val child = Robolectric.buildActivity(KaoMojiChildActivity::class.java, forResult).setup().get()
        // One second of looper time lets the child's delayed setup run before its unlock button is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        await { child.findViewById<View>(R.id.btnUnlock)!!.takeIf { it.visibility == View.VISIBLE } }.performClick()
        val childApply = await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); child.findViewById<View>(R.id.btnApply)!!.takeIf { it.visibility == View.VISIBLE } }
        // By the time the child's Apply button is visible, the child is expected to have set its
        // result with has_complete_unlock true.
        val result = shadowOf(child).resultIntent
        assertTrue(result.getBooleanExtra("has_complete_unlock", false))

        // receiveResult hands the child's result to the pack page as if the child had returned
        // with RESULT_OK, after which the pack page's own Apply button is expected to show.
        shadowOf(pack).receiveResult(forResult, Activity.RESULT_OK, result)
        await { pack.findViewById<View>(R.id.btnApply)!!.takeIf { it.visibility == View.VISIBLE } }
        // Applying from the child page is expected to finish the pack page as well, which the last
        // wait checks.
        childApply.performClick()
        await { pack.isFinishing.takeIf { it } }
    }
}
