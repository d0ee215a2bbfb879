/*
 * Placeholder font item with the fixed key my_font and null sticker background and color keys. Its
 * typeface is not cached: every read calls av1.a_4.n() again.
 */
package com.bralerix.handwriting.model

import android.graphics.Typeface

import com.chartboost.heliumsdk.impl.av1

class EmptyMyFont : BaseFontItem {
    override val key: String
        get() = KEY_MY_FONT
    override val typeface: Typeface?
        get() = av1.a_4.n()
    override val stickerFontBgKey: String?
        get() = null
    override val stickerFontColorKey: String?
        get() = null

    companion object {
        const val KEY_MY_FONT = "my_font"
    }
}
