/*
 * Exercises the Ins home and its hashtag, bio and hashtag-editor screens against a local
 * ContentServer, with a fresh server per test published through app.backend_url. openHome adds
 * HomeInsFragment to a bare activity and passes a position through onLaunchHomeEntry, which picks
 * the page a test then finds among the child fragments: 1 for the hashtag list, 2 for the bios.
 * Rows are found by laying a list out and searching its children by text inside await, because
 * content arrives asynchronously. Copies are checked on the system ClipboardManager, and opened
 * screens on the intents recorded on the activity's shadow.
 */
package com.bralerix.app.main.ins

import android.app.Application
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.ui.await
import com.bralerix.app.ui.ins.bio.BioDetailActivity
import com.bralerix.app.ui.ins.bio.BiosFragment
import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagEditActivity
import com.bralerix.app.ui.ins.hashtag.list.InsHashTagListFragment
import com.bralerix.app.ui.ins.story.edit.InsStoryEditActivity
import com.bralerix.inputmethod.hashtag.app.details.HashTagDetailsActivity
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.chartboost.heliumsdk.impl.HashTagRepository
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.rd1
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.runBlocking
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeInsHashTagTest {
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(0)
        System.setProperty("app.backend_url", server.url())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("app.backend_url")
    }

    /** The Ins home on a host activity, opened on the page at [position] as a home entry opens it. */
    private fun openHome(position: Int): Pair<FragmentActivity, HomeInsFragment> {
        ke.b().e(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val home = HomeInsFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // The page index goes in under the "position" key of the Bundle.
        home.onLaunchHomeEntry(Bundle().apply { putInt("position", position) })
        return activity to home
    }

    /** The Ins tab's story banner opens the story editor; its hashtag page reports its show, copies a free group's tags and opens a locked group's detail page. */
    @Test
    fun freeGroupCopiesLockedGroupOpensDetails() {
        val app = RuntimeEnvironment.getApplication()
        val (activity, home) = openHome(1)
        val page = await { home.childFragmentManager.fragments.filterIsInstance<InsHashTagListFragment>().firstOrNull()?.view }
        // A hashtag_page_show entry under the EventTracker log tag means the page reported its
        // show before any tap.
        await { ShadowLog.getLogsForTag("EventTracker").firstOrNull { it.msg.startsWith("hashtag_page_show") } }
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)!!
        // row measures and lays out the list on every attempt, since children exist only after
        // layout, and matches a child by its tvTitle text; the 4000 px height leaves room for the
        // rows.
        fun row(title: String) = await {
            list.measure(0, 0); list.layout(0, 0, 1080, 4000)
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { v -> v.findViewById<TextView>(R.id.tvTitle)?.text == title }
        }

        // Posting rd1 with STORY_BANNER_CLICK on the default EventBus must start the story editor,
        // with no view touched.
        EventBus.getDefault().post(rd1(rd1.b.STORY_BANNER_CLICK))
        assertEquals(InsStoryEditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        row("Travel").performClick()
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        // Travel is a free group: the tap puts its tags, joined by a space, on the clipboard.
        assertEquals("#travel #trip", clip.getItemAt(0).text.toString())

        row("Food").performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HashTagDetailsActivity::class.java.name, started.component!!.className)
        // Food is locked: its detail screen starts with ht_food under key_request_key.
        assertEquals("ht_food", started.getStringExtra("key_request_key"))

        val details = Robolectric.buildActivity(HashTagDetailsActivity::class.java, started).setup().get()
        val title = details.findViewById<TextView>(R.id.tvTitle)!!
        // The title fills in only after the detail loads, so an empty text is waited past.
        assertEquals("Food", await { title.text.toString().takeIf { it.isNotEmpty() } })
        // isShown is true only when the view and all its ancestors are visible, so the unlock
        // button is really on screen.
        assertEquals(true, details.findViewById<TextView>(R.id.tvUnlock)!!.isShown)
    }

    /** The Ins tab's bios page lists the server's bios; a free bio's detail copies it, a locked one's asks for the unlock sheet. */
    @Test
    fun biosOpenTheirDetailFreeCopiesLockedAsksUnlock() {
        val app = RuntimeEnvironment.getApplication()
        val (activity, home) = openHome(2)
        // The bios page's root view must be the RecyclerView itself; as? yields null until such a
        // view exists.
        val list = await { home.childFragmentManager.fragments.filterIsInstance<BiosFragment>().firstOrNull()?.view as? RecyclerView }
        // The detail's copy button ignores clicks within 500 ms of the clock's start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // detail taps the row with the given text, checks the started intent and builds a
        // BioDetailActivity from it; every child of the list is cast to TextView, so each row must
        // be one.
        fun detail(bio: String): BioDetailActivity {
            await {
                list.measure(0, 0); list.layout(0, 0, 1080, 4000)
                (0 until list.childCount).map { list.getChildAt(it) as TextView }.firstOrNull { it.text == bio }
            }.performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(BioDetailActivity::class.java.name, started.component!!.className)
            return Robolectric.buildActivity(BioDetailActivity::class.java, started).setup().get()
        }

        // The free bio's copy puts its text unchanged on the clipboard.
        detail("Live, laugh, love").findViewById<View>(R.id.tvCopy)!!.performClick()
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("Live, laugh, love", clip.getItemAt(0).text.toString())

        val locked = detail("Wander often, wonder always")
        locked.findViewById<View>(R.id.tvCopy)!!.performClick()
        // For the locked bio the copy button must add an UnlockBottomSheetFragment to the detail
        // activity.
        await { locked.supportFragmentManager.fragments.filterIsInstance<UnlockBottomSheetFragment>().firstOrNull() }
    }

    /** The custom card opens the editor: a ticked tag and a typed one are saved and tried on the keyboard. */
    @Test
    fun editorSavesTickedAndTypedTags() {
        ke.b().e(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        // The hashtag list fragment is hosted directly here, without the Ins home around it.
        val list = InsHashTagListFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        list.requireView().findViewById<View>(R.id.cardCustom)!!.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(InsHashTagEditActivity::class.java.name, started.component!!.className)

        val editor = Robolectric.buildActivity(InsHashTagEditActivity::class.java, started).setup().get()
        // The tag list lives in a fragment of the editor; the first fragment whose view has
        // rvHashTagList is used once it holds rows.
        val rows = await {
            editor.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.rvHashTagList) }
                ?.takeIf { it.childCount > 0 }
        }
        // Ticking the first row selects the tag that is saved as "#travel #trip".
        rows.getChildAt(0).performClick()
        // Typing "mine" and confirming with ivInputDone adds it; it is saved with a leading #.
        editor.findViewById<EditText>(R.id.etInput)!!.setText("mine")
        editor.findViewById<View>(R.id.ivInputDone)!!.performClick()
        editor.findViewById<View>(R.id.tvApply)!!.performClick()
        // The try-out keyboard may start after tvApply's click returns, so it is awaited.
        val tryout = await { shadowOf(editor).nextStartedActivity }
        assertEquals(TryoutKeyboardActivity::class.java.name, tryout.component!!.className)
        val saved = runBlocking { HashTagRepository.getHashTagCustomItemList() }
        // The saved order is the ticked tag first, then the typed one.
        assertEquals(listOf("#travel #trip", "#mine"), saved.map { it.item.title })
    }
}
