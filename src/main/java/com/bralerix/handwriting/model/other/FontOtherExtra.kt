/*
 * The keys of a font's sticker background and colour; either may be null.
 */
package com.bralerix.handwriting.model.other

import androidx.annotation.Keep

@Keep
data class FontOtherExtra(val stickerFontBgKey: String?, val stickerFontColorKey: String?)
