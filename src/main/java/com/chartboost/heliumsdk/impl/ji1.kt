package com.chartboost.heliumsdk.impl

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Card backgrounds of the bio texts, in list order. */
object ji1 {
    fun a(): IntArray = intArrayOf(
        R.drawable.appui_bg_highlight_1,
        R.drawable.appui_bg_highlight_2,
        R.drawable.appui_bg_highlight_3
    )
}
