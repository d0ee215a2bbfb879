/*
 * Builds a four-row letter keyboard from ROWS, with one Button per key, and sends each press to
 * the current input connection of the running LatinIME. Letters and punctuation are committed as
 * text, while delete, enter and space have their own actions.
 */
package com.chartboost.heliumsdk.impl

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.android.inputmethod.latin.LatinIME
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The letter board: a plain letter layout that types into the focused field. */
class InputBoard : BasePage() {

    override fun onCreateView(parent: ViewGroup): View {
        val context = parent.context
        val keyboard = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        ROWS.forEach { row ->
            val line = LinearLayout(context)
            row.forEach { key ->
                val button = Button(context).apply {
                    // Only delete and enter have string resources; every other key shows its own
                    // text, so the space key reads "space".
                    text = LABELS[key]?.let(context::getString) ?: key
                    isAllCaps = false
                    setOnClickListener { onKey(key) }
                }
                // Zero width with weight 1 splits a row evenly; for example, each of the ten
                // top-row keys gets a tenth of the width.
                line.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            keyboard.addView(line)
        }
        return keyboard
    }

    /** Closes the keyboard. */
    fun hide() {
        LatinIME.getInstance()?.requestHideSelf(0)
    }

    private fun onKey(key: String) {
        // A press is dropped when there is no IME instance or no connected field.
        val ime = LatinIME.getInstance() ?: return
        val connection = ime.currentInputConnection ?: return
        when (key) {
            // Deletes one character before the cursor; commitText with 1 leaves the cursor after
            // the inserted text.
            KEY_DELETE -> connection.deleteSurroundingText(1, 0)
            KEY_ENTER -> ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER)
            KEY_SPACE -> connection.commitText(" ", 1)
            else -> connection.commitText(key, 1)
        }
    }

    private companion object {
        const val KEY_DELETE = "⌫"
        const val KEY_ENTER = "⏎"
        const val KEY_SPACE = "space"
        /** The words the icon keys show. */
        val LABELS = mapOf(KEY_DELETE to R.string.keyboard_key_delete, KEY_ENTER to R.string.keyboard_key_enter)
        val ROWS = listOf(
            "qwertyuiop".map { it.toString() },
            "asdfghjkl".map { it.toString() } + KEY_DELETE,
            "zxcvbnm".map { it.toString() } + KEY_ENTER,
            listOf(",", KEY_SPACE, ".")
        )
    }
}
