package com.bralerix.inputmethod.keyboard.ui

import android.view.View
import android.view.ViewGroup
import com.chartboost.heliumsdk.impl.BasePage
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The emoji board: the emoji grid; a tap types the emoji. */
class EmojiBoard : BasePage() {

    override fun onCreateView(parent: ViewGroup): View = EmojiGridPanel().createView(parent).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            parent.resources.getDimensionPixelSize(R.dimen.keyboard_board_height)
        )
    }
}
