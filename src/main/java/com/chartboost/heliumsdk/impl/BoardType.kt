package com.chartboost.heliumsdk.impl

/** The keyboard's boards; an EXTRA_ board shows above the current one instead of replacing it. */
enum class BoardType(val extra: Boolean = false) {
    BOARD_INPUT,
    BOARD_EMOJI,
    BOARD_KAOMOJI,
    BOARD_THEME_GUIDE,
    BOARD_MENU,
    BOARD_STICKER,
    BOARD_COOL_FONT,
    EXTRA_RESOURCE_BANNER(true)
}
