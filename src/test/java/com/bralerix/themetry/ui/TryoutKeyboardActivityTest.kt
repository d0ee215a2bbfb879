package com.bralerix.themetry.ui

import android.view.inputmethod.EditorInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TryoutKeyboardActivityTest {

    @Test
    fun tryingAThemeSendsTypedTextIntoTheChatButNotEmptyText() {
        val app = RuntimeEnvironment.getApplication()
        val intent = TryoutKeyboardActivity.newPackThemeIntent(app, "com.example.pack", "test")
        val activity = Robolectric.buildActivity(TryoutKeyboardActivity::class.java, intent).setup().get()
        val chat = activity.binding.recyclerList.adapter!!
        val input = activity.binding.etKeyboardTry
        assertEquals(1, chat.itemCount)

        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals(1, chat.itemCount)

        input.setText("hello")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(1, chat.itemCount)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals(2, chat.itemCount)
        assertEquals("", input.text.toString())
        assertEquals("com.example.pack", activity.binding.toolBar.themeName)
    }
}
