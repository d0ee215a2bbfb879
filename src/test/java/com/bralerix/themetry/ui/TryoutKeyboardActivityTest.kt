/*
 * Drives TryoutKeyboardActivity while ContentServerRule serves content, checking the chat rows a
 * try-out shows and what sending typed text does. row measures a list with unspecified specs, lays
 * it out at 1080 by 1920 and returns the holder at a position. It throws if that row is not laid
 * out. The first test uses a pack-theme intent. The second builds try-outs for types 10 and 5
 * through createTryoutIntent and waits for their rows.
 */
package com.bralerix.themetry.ui

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.ui.ContentServerRule
import com.bralerix.app.ui.await
import com.bralerix.themetry.ui.vh.ChatDiyFontViewHolder
import com.quaberia.diy.coolfont.create.CreateCoolFontActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TryoutKeyboardActivityTest {

    @get:Rule
    val contentServer = ContentServerRule()

    private fun RecyclerView.row(position: Int) = run {
        measure(0, 0); layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun tryingAThemeSendsTypedTextIntoTheChatButNotEmptyText() {
        val app = RuntimeEnvironment.getApplication()
        val intent = TryoutKeyboardActivity.newPackThemeIntent(app, "com.example.pack", "test")
        val activity = Robolectric.buildActivity(TryoutKeyboardActivity::class.java, intent).setup().get()
        val chat = activity.binding.recyclerList.adapter!!
        val input = activity.binding.etKeyboardTry
        // The chat starts with one row before anything is sent.
        assertEquals(1, chat.itemCount)

        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // Sending while the field is empty adds no row.
        assertEquals(1, chat.itemCount)

        input.setText("hello")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // IME_ACTION_DONE does not send; only IME_ACTION_SEND adds the typed message as a row.
        assertEquals(1, chat.itemCount)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals(2, chat.itemCount)
        // After sending, the input field is cleared.
        assertEquals("", input.text.toString())
        // The toolbar's themeName is the package name passed to newPackThemeIntent.
        assertEquals("com.example.pack", activity.binding.toolBar.themeName)
    }

    /** A cool-font try-out recommends the server's first cool-font category and invites to make one (Go opens the maker); a DIY theme's try-out shows the DIY font guide. */
    @Test
    fun tryoutTypesPostTheirRecommendations() {
        val app = RuntimeEnvironment.getApplication()
        val intent = TryoutKeyboardActivity.createTryoutIntent(app, 10, "test")
        val activity = Robolectric.buildActivity(TryoutKeyboardActivity::class.java, intent).setup().get()
        val list = activity.binding.recyclerList
        // Type 10 fills three rows: position 1 holds the Hot cool-font category and position 2 the
        // invite with its Go button.
        await { list.adapter!!.itemCount.takeIf { it == 3 } }
        val fonts = list.row(1).itemView
        assertEquals("Hot", fonts.findViewById<TextView>(R.id.tvChatTitle)!!.text.toString())
        val fontRows = fonts.findViewById<RecyclerView>(R.id.recommendRV)!!
        // The inner list is measured and laid out through row as well, so its first two previews,
        // Bubble and Square, are bound.
        assertEquals(listOf("Bubble", "Square"), (0..1).map { fontRows.row(it).itemView.findViewById<TextView>(R.id.tvPreview)!!.text.toString() })
        list.row(2).itemView.findViewById<TextView>(R.id.tvGo)!!.performClick()
        assertEquals(CreateCoolFontActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Go opens the cool-font maker and also finishes the try-out.
        assertTrue(activity.isFinishing)

        val diy = Robolectric.buildActivity(TryoutKeyboardActivity::class.java,
            TryoutKeyboardActivity.createTryoutIntent(app, 5, "test")).setup().get().binding.recyclerList
        // Type 5 gives two rows with a ChatDiyFontViewHolder at position 1. await's result is
        // dropped and the row is fetched after it.
        assertTrue(await { diy.adapter!!.itemCount.takeIf { it == 2 } }.let { diy.row(1) } is ChatDiyFontViewHolder)
    }
}
