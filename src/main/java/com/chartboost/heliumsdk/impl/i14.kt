package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.keyboard.KeyboardListItem

/** Clicks in Mine's keyboard list: a theme, an online theme, an action tile, a theme's delete. */
interface i14 {
    fun a(theme: BaseTheme)

    fun b(item: KeyboardListItem)

    fun c(action: Int)

    fun d(theme: BaseTheme)
}
