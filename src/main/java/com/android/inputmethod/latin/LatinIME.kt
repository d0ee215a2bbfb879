package com.android.inputmethod.latin

import android.inputmethodservice.InputMethodService
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

/** The app's keyboard: a plain letter layout that types into the focused field. */
class LatinIME : InputMethodService() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    override fun onCreateInputView(): View {
        val keyboard = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        ROWS.forEach { row ->
            val line = LinearLayout(this)
            row.forEach { key -> line.addView(keyButton(key), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)) }
            keyboard.addView(line)
        }
        return keyboard
    }

    private fun keyButton(key: String) = Button(this).apply {
        text = key
        isAllCaps = false
        setOnClickListener { onKey(key) }
    }

    private fun onKey(key: String) {
        val connection = currentInputConnection ?: return
        when (key) {
            KEY_DELETE -> connection.deleteSurroundingText(1, 0)
            KEY_ENTER -> sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER)
            KEY_SPACE -> connection.commitText(" ", 1)
            else -> connection.commitText(key, 1)
        }
    }

    companion object {
        private const val KEY_DELETE = "⌫"
        private const val KEY_ENTER = "⏎"
        private const val KEY_SPACE = "space"
        private val ROWS = listOf(
            "qwertyuiop".map { it.toString() },
            "asdfghjkl".map { it.toString() } + KEY_DELETE,
            "zxcvbnm".map { it.toString() } + KEY_ENTER,
            listOf(",", KEY_SPACE, ".")
        )

        private var instance: LatinIME? = null

        /** The running keyboard service, or null while the keyboard is not in use. */
        @JvmStatic
        fun getInstance(): LatinIME? = instance

        /** The running keyboard service, for code that runs only inside the keyboard. */
        @JvmStatic
        fun q(): LatinIME = instance!!
    }
}
