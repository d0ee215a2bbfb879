/*
 * Runs the keyboard as an input method service and keeps the live instance in a static field that
 * other code can reach. Taps on the tool row, the back key and rd1 events from EventBus all end in
 * BoardManager calls. A local "action_refresh_keyboard" broadcast and a KEYBOARD_REFRESH event
 * both lead to refresh. onCreate registers both listeners before any event can arrive.
 * onCreateInputView must store the view and attach the board layouts before refresh can repaint
 * anything. Text reaches the editor only through commitText and the current input connection.
 */
package com.android.inputmethod.latin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.inputmethodservice.InputMethodService
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.chartboost.heliumsdk.impl.BannerHelper
import com.chartboost.heliumsdk.impl.BoardManager
import com.chartboost.heliumsdk.impl.BoardType
import com.chartboost.heliumsdk.impl.BuiltinTheme
import com.chartboost.heliumsdk.impl.EmojiBoardClickListener
import com.chartboost.heliumsdk.impl.ThemeManager
import com.chartboost.heliumsdk.impl.kx2
import com.chartboost.heliumsdk.impl.rd1
import com.bralerix.inputmethod.keyboard.ui.model.kaomoji.KaomojiModel
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.synovik.inputmethod.databinding.KeyboardInputViewBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The app's keyboard: a tool row (emoji, kaomoji, theme, menu, sticker, cool font) over the board
 * on screen, which BoardManager switches; the resource banner shows above the tool row.
 */
class LatinIME : InputMethodService() {
    /**
     * Null until onCreateInputView builds the view, so a refresh before then changes no
     * background.
     */
    private var inputView: View? = null

    /**
     * Any local broadcast with the "action_refresh_keyboard" action redraws the keyboard, so code
     * outside the service can ask for a refresh without holding the instance.
     */
    private val themeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = refresh()
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so getInstance and q return this service as soon as it is created.
        instance = this
        ThemeManager.getInstance().getCurrentTheme(this)
        // Registering makes onEvent receive rd1 posts. onDestroy undoes this and the receiver
        // registration in reverse order.
        EventBus.getDefault().register(this)
        LocalBroadcastManager.getInstance(this).registerReceiver(themeReceiver, IntentFilter("action_refresh_keyboard"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(themeReceiver)
        EventBus.getDefault().unregister(this)
        // Cleared only while it still points at this service, so a newer instance created in the
        // meantime keeps its reference.
        if (instance === this) instance = null
        super.onDestroy()
    }

    override fun onCreateInputView(): View {
        val binding = KeyboardInputViewBinding.inflate(layoutInflater)
        binding.emojiKey.setOnClickListener(EmojiBoardClickListener())
        binding.kaomojiKey.setOnClickListener { BoardManager.showBoard(BoardType.BOARD_KAOMOJI) }
        binding.themeKey.setOnClickListener { BoardManager.showBoard(BoardType.BOARD_THEME_GUIDE) }
        binding.menuKey.setOnClickListener { BoardManager.showBoard(BoardType.BOARD_MENU) }
        binding.stickerKey.setOnClickListener { BoardManager.showBoard(BoardType.BOARD_STICKER) }
        binding.coolFontKey.setOnClickListener { BoardManager.showBoard(BoardType.BOARD_COOL_FONT) }
        val view = binding.root
        inputView = view
        // The board layouts are attached before the refresh below, which asks BoardManager for the
        // active controller.
        BoardManager.attach(binding.boardLayout, binding.extraLayout)
        // Paints the theme on the new view at once instead of waiting for the next broadcast or
        // event.
        refresh()
        return view
    }

    override fun onStartInputView(info: EditorInfo?, restarting: Boolean) {
        super.onStartInputView(info, restarting)
        // The banner module is shown only when input starts fresh, not when the same editor
        // restarts input.
        if (!restarting) BannerHelper.showResourceBannerModule()
    }

    override fun onWindowHidden() {
        super.onWindowHidden()
        // Posted for other subscribers; onEvent's own switch ignores this kind.
        EventBus.getDefault().post(rd1(rd1.b.KEYBOARD_WINDOW_HIDE))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed only while the keyboard is on screen and BoardManager.onBackPressed
        // returns true; otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && isInputViewShown && BoardManager.onBackPressed()) return true
        return super.onKeyDown(keyCode, event)
    }

    fun commitText(text: String) {
        // A cursor position of 1 puts the cursor just after the inserted text. With no input
        // connection, nothing is committed.
        currentInputConnection?.commitText(text, 1)
    }

    /** Draws the keyboard in the current theme and refreshes the board on screen. */
    private fun refresh() {
        // If the active theme is not a BuiltinTheme, or there is none, the background is set to
        // null rather than left as it was.
        inputView?.background = (ThemeManager.getInstance().activeTheme as? BuiltinTheme)?.previewDrawable
        BoardManager.getActiveController()?.refresh()
    }

    /** A kaomoji, text-art or quote try-out (try-out types 16 to 18) opens the board of its kind, on the group tried. */
    private fun showTryout(tryout: Any?) {
        // Payloads that are not an Intent are ignored.
        val extras = tryout as? Intent ?: return
        // A missing try-out type reads as 0 and, like any other value outside 16 to 18, returns
        // without changing boards.
        val kind = when (extras.getIntExtra(TryoutKeyboardActivity.TRYOUT_TYPE, 0)) {
            16 -> kx2.KAOMOJI
            17 -> kx2.TEXT_ART
            18 -> kx2.QUOTE
            else -> return
        }
        // A copy of the extras gets the kind's value added, so the incoming Intent is left
        // unchanged. For example, type 17 opens the kaomoji board with kx2.TEXT_ART's value.
        BoardManager.showBoard(BoardType.BOARD_KAOMOJI, Intent(extras).putExtra(KaomojiModel.EXTRA_KAOMOJI_TYPE, kind.value))
    }

    /**
     * With MAIN, EventBus delivers on the main thread whatever thread posted, so the view and the
     * input connection are only touched there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: rd1) {
        when (message.a) {
            // The switch is on message.a. A payload in message.b that is not a String is dropped
            // without committing anything.
            rd1.b.KEYBOARD_CODE_TEXT -> commitText(message.b as? String ?: return)
            rd1.b.KEYBOARD_REFRESH -> {
                // The redraw comes first; then a try-out carried in the payload may switch to the
                // kaomoji board.
                refresh()
                showTryout(message.b)
            }
            // Leaving a theme try-out switches back to the BOARD_INPUT board.
            rd1.b.KEYBOARD_EXIT_THEME_TRY -> BoardManager.showBoard(BoardType.BOARD_INPUT)
            else -> {}
        }
    }

    companion object {
        /**
         * Written in onCreate and cleared in onDestroy. While it is null, q() throws because of
         * its !! assertion.
         */
        private var instance: LatinIME? = null

        /** The running keyboard service, or null while the keyboard is not in use. */
        @JvmStatic
        fun getInstance(): LatinIME? = instance

        /** The running keyboard service, for code that runs only inside the keyboard. */
        @JvmStatic
        fun q(): LatinIME = instance!!
    }
}
