/*
 * A font list row seen through BaseFontItem: key is fontKey, and both sticker keys come from
 * extra, so they are null while extra is null.
 */
package com.bralerix.handwriting.model.other

import android.graphics.Typeface
import com.bralerix.app.data.model.common.Item
import com.bralerix.font.FontInfo
import com.bralerix.handwriting.model.BaseFontItem
import com.chartboost.heliumsdk.impl.ke

data class FontOtherItem(
    val fontKey: String,
    val lockType: Int,
    val fontInfo: FontInfo,
    var extra: FontOtherExtra? = null
) : Item, BaseFontItem {
    override val key: String
        get() = fontKey
    /**
     * Asks fontInfo for the typeface, with the context ke.b().a() returns, on every read; nothing
     * is cached here.
     */
    override val typeface: Typeface?
        get() = fontInfo.getTypeface(ke.b().a())
    override val stickerFontBgKey: String?
        get() = extra?.stickerFontBgKey
    override val stickerFontColorKey: String?
        get() = extra?.stickerFontColorKey
}
