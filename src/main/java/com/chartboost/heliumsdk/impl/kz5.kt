package com.chartboost.heliumsdk.impl

import android.widget.Toast
import androidx.annotation.StringRes

/** Keyboard-side helpers: short messages, closing a board. */
object kz5 {
    /** Closes [type] back to the input board when it is the board on screen. */
    @JvmStatic
    fun b(type: BoardType) {
        val board = BoardManager.getBoard(type) ?: return
        if (BoardManager.getActiveController() === board) BoardManager.showBoard(BoardType.BOARD_INPUT)
    }

    @JvmStatic
    fun J(@StringRes message: Int, duration: Int) {
        Toast.makeText(ke.b().a(), message, duration).show()
    }
}
