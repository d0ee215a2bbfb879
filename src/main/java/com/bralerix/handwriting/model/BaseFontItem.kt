/*
 * Common shape of a font entry: a key, an optional typeface and two sticker keys.
 */
package com.bralerix.handwriting.model

import android.graphics.Typeface

interface BaseFontItem {
    val key: String
    val typeface: Typeface?
    val stickerFontBgKey: String?
    val stickerFontColorKey: String?
}
