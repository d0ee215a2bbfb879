/*
 * Keeps one BasePage per BoardType, created on its first show and reused until the next attach,
 * and puts a fresh view of it into one of two containers. Extra boards go into the extra
 * container, and all others replace what the main container holds. Only main boards become
 * current, which getActiveController and onBackPressed read. attach must run first; until then
 * showBoard does nothing.
 */
package com.chartboost.heliumsdk.impl

import android.content.Intent
import android.view.ViewGroup
import com.bralerix.inputmethod.keyboard.ui.CoolFontBoard
import com.bralerix.inputmethod.keyboard.ui.EmojiBoard
import com.bralerix.inputmethod.keyboard.ui.KaomojiBoard
import com.bralerix.inputmethod.keyboard.ui.ResourceBannerBoard
import com.bralerix.inputmethod.keyboard.ui.StickerBoard
import com.bralerix.menu.MenuThemeBoard
import java.util.EnumMap

/**
 * Shows the keyboard's boards in the views the keyboard hands it. Showing the board on screen
 * again, with nothing new for it, closes it back to the input board.
 */
object BoardManager {
    private var container: ViewGroup? = null
    private var extraContainer: ViewGroup? = null
    private val boards = EnumMap<BoardType, BasePage>(BoardType::class.java)
    private var current: BoardType? = null

    @JvmStatic
    fun attach(container: ViewGroup, extraContainer: ViewGroup) {
        this.container = container
        this.extraContainer = extraContainer
        // A new attach drops every cached board, so each board is created again for the new
        // containers.
        boards.clear()
        current = null
        showBoard(BoardType.BOARD_INPUT)
    }

    @JvmStatic
    fun show(type: BoardType) = showBoard(type)

    @JvmStatic
    @JvmOverloads
    fun showBoard(type: BoardType, intent: Intent? = null) {
        val parent = (if (type.extra) extraContainer else container) ?: return
        // Example: with the emoji board current, showing emoji again with no intent closes it to
        // the input board. The input board itself never toggles, and an extra board never matches
        // current.
        if (type == current && intent == null && type != BoardType.BOARD_INPUT) {
            showBoard(BoardType.BOARD_INPUT)
            return
        }
        val board = boards.getOrPut(type) { create(type) }
        board.intent = intent
        parent.removeAllViews()
        // createView builds a new view on each show and records it in the board before onShown
        // runs.
        parent.addView(board.createView(parent))
        if (!type.extra) current = type
        board.onShown()
    }

    /** Closes an extra board such as the banner. */
    @JvmStatic
    fun hideExtra() {
        extraContainer?.removeAllViews()
    }

    @JvmStatic
    fun getActiveController(): BoardController? = current?.let { boards[it] }

    @JvmStatic
    fun getBoard(type: BoardType): Any? = boards[type]

    /** Back closes the board on screen; false when the input board is on screen. */
    @JvmStatic
    fun onBackPressed(): Boolean {
        val type = current ?: return false
        if (type == BoardType.BOARD_INPUT) return false
        // If the board does not consume back, the input board replaces it; either way back counts
        // as handled.
        if (boards[type]?.onBackPressed() != true) showBoard(BoardType.BOARD_INPUT)
        return true
    }

    private fun create(type: BoardType): BasePage = when (type) {
        BoardType.BOARD_INPUT -> InputBoard()
        BoardType.BOARD_EMOJI -> EmojiBoard()
        BoardType.BOARD_KAOMOJI -> KaomojiBoard()
        BoardType.BOARD_THEME_GUIDE -> ThemeGuideCard()
        BoardType.BOARD_MENU -> MenuThemeBoard()
        BoardType.BOARD_STICKER -> StickerBoard()
        BoardType.BOARD_COOL_FONT -> CoolFontBoard()
        BoardType.EXTRA_RESOURCE_BANNER -> ResourceBannerBoard()
    }
}
