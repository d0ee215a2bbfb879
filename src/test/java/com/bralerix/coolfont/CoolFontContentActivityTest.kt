/*
 * Opens CoolFontContentActivity for one font at a time and drives the action button in the last
 * row of its letter list. The free-font test checks the list contents, clicks Download and then
 * Apply, and reads the result back through ue0.n() and CoolFont.getInstance(). The two VIP tests
 * differ only in whether ue0.n().a was given the font beforehand: without it Unlock starts
 * SubscribeActivity, with it Apply is offered at once. setUp gives each test its own application
 * and clears a static factory so view models are not built on an earlier test's application.
 */
package com.bralerix.coolfont

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.await
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.modularization.CoolFont
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.ue0
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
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
class CoolFontContentActivityTest {
    /**
     * Maps 'a'..'z' onto consecutive code points from 0x24D0 and 'A'..'Z' from 0x24B6, one string
     * per letter; for example 'c' gives 0x24D0 + 2 = 0x24D2.
     */
    private val low = ('a'..'z').map { (0x24D0 + (it - 'a')).toChar().toString() }
    private val up = ('A'..'Z').map { (0x24B6 + (it - 'A')).toChar().toString() }

    @Before
    fun setUp() {
        ke.b().e(RuntimeEnvironment.getApplication())
        // lifecycle keeps the first test's Application in a static factory; each test has its own
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    private fun open(resource: CoolFontResouce): CoolFontContentActivity {
        // The intent carries the resource and the label "Hot"; setup() brings the activity to
        // resumed.
        val intent = CoolFontContentActivity.newIntent(RuntimeEnvironment.getApplication(), resource, "Hot")
        return Robolectric.buildActivity(CoolFontContentActivity::class.java, intent).setup().get()
    }

    /** The action button at the end of the letter list, once it reads [label]. */
    private fun action(activity: CoolFontContentActivity, label: String): TextView {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Each try recomputes the last position and scrolls to it, since the count can grow while
        // waiting and an unscrolled row may have no holder yet; an empty adapter gives -1, which
        // finds no holder.
        return await {
            val last = (list.adapter?.itemCount ?: 0) - 1
            list.scrollToPosition(last)
            list.findViewHolderForAdapterPosition(last)?.itemView
                ?.findViewById<TextView>(R.id.btnAction)?.takeIf { it.text.toString() == label }
        }
    }

    /** A free font shows its letters, downloads, then applies to the keyboard. */
    @Test
    fun freeFontDownloadsThenApplies() {
        val font = CoolFontResouce("cf_bubble", "Bubble", low, up)
        val activity = open(font)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // 27 fits 26 letters plus the action row that action() finds at the last position.
        assertEquals(27, await { list.adapter?.itemCount?.takeIf { it > 0 } })
        val first = await { list.findViewHolderForAdapterPosition(0)?.itemView as? TextView }
        // The first row joins the up entry for A with the low entry for a.
        assertEquals("Ⓐⓐ", first?.text.toString())

        action(activity, "Download").performClick()
        // Runs main-looper tasks due within the next two seconds before the button is awaited as
        // Apply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        action(activity, "Apply").performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // After Apply, ue0.n().f() and e() are checked against the font, and CoolFont's
        // coolFontStyle must be its id cf_bubble.
        assertEquals(font, ue0.n().f())
        assertEquals(true, ue0.n().e().contains(font))
        assertEquals("cf_bubble", CoolFont.getInstance().coolFontStyle)
    }

    /** A VIP font for a user who has not subscribed is locked; unlocking opens the subscription page. */
    @Test
    fun vipFontIsLockedAndOpensSubscription() {
        // Only upper-case letters are given; the lower-case list is null.
        val activity = open(CoolFontResouce("cf_square", "Square", null, up, isVip = true))
        action(activity, "Unlock").performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SubscribeActivity::class.java.name, next.component?.className)
        // ue0.n().f() is still null after the click.
        assertEquals(null, ue0.n().f())
    }

    /** A VIP font the user has already added is not locked again: it applies at once. */
    @Test
    fun addedVipFontApplies() {
        ue0.n().a(CoolFontResouce("cf_square", "Square", null, up, isVip = true))
        // A second resource built separately with the same values is opened, so Apply must appear
        // for an equal font, not only for the same instance.
        val font = CoolFontResouce("cf_square", "Square", null, up, isVip = true)
        action(open(font), "Apply").performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(font, ue0.n().f())
    }
}
