/*
 * Checks the keyboard emoji grid. A tap, or a skin tone chosen on long press, sends the emoji as
 * typed text, and later grids show it as recent or in that tone. Typed is registered on the
 * default EventBus before each test and unregistered after, gathering the text of the rd1 messages
 * it keeps. grid builds a fresh panel in a new activity and lays it out at 1080 by 1920 so its
 * cells exist as child views. Building a second grid is how the tests see what earlier taps
 * stored.
 */
package com.bralerix.inputmethod.keyboard.ui

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.rd1
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmojiGridPanelTest {
    class Typed {
        val texts = ArrayList<String>()

        @Subscribe
        fun onEvent(message: rd1) {
            // Keeps only messages whose a equals KEYBOARD_CODE_TEXT and casts their b to String.
            // All other messages are ignored.
            if (message.a == rd1.b.KEYBOARD_CODE_TEXT) texts.add(message.b as String)
        }
    }

    private val typed = Typed()

    @Before
    fun setUp() {
        ke.b().e(RuntimeEnvironment.getApplication())
        EventBus.getDefault().register(typed)
    }

    @After
    fun tearDown() {
        // The default bus is shared, so unregistering stops this test's subscriber from gathering
        // events from the next test.
        EventBus.getDefault().unregister(typed)
    }

    private fun grid(): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val grid = EmojiGridPanel().createView(parent)
        parent.addView(grid)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        return grid
    }

    /**
     * Searches only the children that are laid out, so the emoji must be on screen. first throws
     * NoSuchElementException when no cell matches.
     */
    private fun RecyclerView.cell(text: String): TextView =
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<TextView>().first { it.text.toString() == text }

    /** A tap types the emoji and puts it first in a recent row above the groups, apart from them by a gap. */
    @Test
    fun tappedEmojiIsTypedAndShownAsRecent() {
        grid().cell("😂").performClick()
        assertEquals(listOf("😂"), typed.texts)

        val again = grid()
        assertEquals("😂", (again.getChildAt(0) as TextView).text.toString())
        // Position 0 holds the recent emoji. Position 1 taking a span of 7 is the gap that sets
        // the recent row apart from the groups.
        assertEquals(7, (again.layoutManager as androidx.recyclerview.widget.GridLayoutManager)
            .spanSizeLookup.getSpanSize(1))
    }

    /** A skin tone picked on long press is typed, and the emoji shows in that tone afterwards (one or several people). */
    @Test
    fun pickedSkinToneStaysWithTheEmoji() {
        val grid = grid()
        grid.cell("👍").performLongClick()
        val tones = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as LinearLayout
        // Six choices in the popup. Index 2 yields the U+1F3FC modifier and index 5 the U+1F3FF
        // one, matching the texts asserted below.
        assertEquals(6, tones.childCount)
        tones.getChildAt(2).performClick()
        assertEquals(listOf("👍\uD83C\uDFFC"), typed.texts)

        val again = grid()
        // In a new grid the thumb already shows the chosen tone, and tapping it types the same
        // toned text a second time.
        again.cell("👍\uD83C\uDFFC").performClick()
        again.cell("🤝").performLongClick()
        (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as LinearLayout)
            .getChildAt(5).performClick()
        // A third grid shows the handshake already in the U+1F3FF tone, so the choice outlives the
        // popup for this emoji too.
        grid().cell("🤝\uD83C\uDFFF").performClick()
        assertEquals(listOf("👍\uD83C\uDFFC", "👍\uD83C\uDFFC", "🤝\uD83C\uDFFF", "🤝\uD83C\uDFFF"), typed.texts)
    }
}
