/*
 * Keeps a shared, in-memory list of unlocked fonts with the most recent first, and builds the list
 * of built-in fonts. initLockedList fills fontList once from av1.y(), skipping default fonts.
 * setLock and setLockSticker load that list first if needed, then put a font at the front and pass
 * it to av1.r. selectedFont only decides which intent createUnlockIntent builds.
 */
package com.bralerix.handwriting.other

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import com.chartboost.heliumsdk.impl.av1
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.qs5
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.track.TrackSpec
import com.bralerix.font.Font
import com.bralerix.font.FontInfo
import com.bralerix.handwriting.model.BaseFontItem
import com.bralerix.handwriting.model.other.FontOtherItem

object FontOtherManager {

    var selectedFont: FontOtherItem? = null
    /**
     * Makes initLockedList add the stored entries only once; without it, a second call would add
     * them again.
     */
    private var lockedListLoaded = false
    val fontList: MutableList<FontOtherItem> by lazy { mutableListOf() }

    private fun indexOfFont(font: FontOtherItem): Int {
        return fontList.indexOfFirst { it.fontKey == font.fontKey }
    }

    suspend fun getEnterOtherFont(): BaseFontItem {
        // When no font is unlocked, this uses index 0 of the built-in list, which is always the
        // Default entry.
        return fontList.firstOrNull() as? BaseFontItem ?: run {
            getFontLocalList()[0] as BaseFontItem
        }
    }

    suspend fun getFontLocalList(): List<Item> {
        val list = mutableListOf<Item>()
        val fontInfoFont =
            FontInfo("Default", null, null, null, false, 1).apply {
                setStatus(2)
            }
        // Default has no font path, while each Font.FONTS name "X" maps to the asset path
        // "fonts/X.ttf".
        list.add(FontOtherItem("Default", 0, fontInfoFont))

        Font.FONTS.forEach { font ->
            val fontPath = "fonts/${font}.ttf"
            val fontInfo = FontInfo(font, fontPath, null, null, true, 1).apply {
                setStatus(2)
            }
            list.add(FontOtherItem(font, 1, fontInfo))
        }
        // Copy the stored extra data onto the matching built-in fonts
        val localFonts = av1.y()
        list.forEach { item ->
            if (item is FontOtherItem) {
                val localFont = localFonts.find {
                    it.fontKey == item.fontKey
                }
                // Built-in entries with no stored match by fontKey get extra set to null.
                item.extra = localFont?.extra
            }
        }
        return list
    }


    fun createUnlockIntent(context: Context, track: TrackSpec): Intent {
        // With no selectedFont, the intent opens FontOtherActivity with no font attached; qs5.a is
        // applied in both cases.
        val intent = selectedFont?.let {
            return@let FontOtherActivity.createIntent(context, it, "keyboard_ttf_unlock")
        } ?: Intent(
            context,
            FontOtherActivity::class.java
        )

        return intent.apply {
            qs5.a(this, track)
        }
    }

    fun getTypeface(item: FontOtherItem): Typeface {
        val context = ke.b().a()
        return item.fontInfo.getTypeface(context)
    }

    suspend fun initLockedList() {
        if (lockedListLoaded) return
        val locks = av1.y()
        if (locks.isNotEmpty()) {
            fontList.addAll(locks.filter { !it.fontInfo.isDefaultFont })
        }
        lockedListLoaded = true
    }

    fun containsFont(font: FontOtherItem): Boolean {
        return fontList.any { it.fontKey == font.fontKey }
    }

    suspend fun setLock(lockedFont: FontOtherItem?) {
        lockedFont ?: return
        if (!lockedListLoaded) {
            initLockedList()
        }
        // Fonts are matched by fontKey, so a duplicate leaves the order unchanged and av1.r is not
        // called.
        if (!containsFont(lockedFont)) {
            fontList.add(0, lockedFont)
            av1.r(lockedFont)
        }
    }

    suspend fun setLockSticker(font: FontOtherItem?) {
        font ?: return
        if (!lockedListLoaded) {
            initLockedList()
        }
        val index = indexOfFont(font)
        if (index < 0) {
            fontList.add(0, font)
            av1.r(font)
            return
        }
        // An existing entry moves to the front, so keys [a, b, c] with c become [c, a, b], and
        // av1.r is called again.
        fontList.removeAt(index)
        fontList.add(0, font)
        av1.r(font)
    }
}
