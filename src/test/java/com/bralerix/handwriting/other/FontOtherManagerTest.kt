/*
 * Checks FontOtherManager's list of unlocked fonts and how that list merges into the built-in font
 * list. The suspend calls run inside runBlocking. The font helper builds a FontOtherItem whose key
 * and asset path both come from the given name, with an optional FontOtherExtra. The checks depend
 * on call order: three setLock calls, one setLockSticker, then getFontLocalList, each reading the
 * state the earlier calls left.
 */
package com.bralerix.handwriting.other

import com.bralerix.font.FontInfo
import com.bralerix.handwriting.model.other.FontOtherExtra
import com.bralerix.handwriting.model.other.FontOtherItem
import com.chartboost.heliumsdk.impl.ke
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FontOtherManagerTest {

    private fun font(name: String, extra: FontOtherExtra?) =
        FontOtherItem(name, 1, FontInfo(name, "fonts/$name.ttf", null, null, true, 1), extra)

    /** Unlocking adds a font once, at the front; a sticker unlock moves a known one to the front; the stored extras reach the built-in list. */
    @Test
    fun unlockedFontsKeepOneEntryEachAndLendTheirExtrasToTheBuiltInList() = runBlocking {
        ke.b().e(RuntimeEnvironment.getApplication())
        val joker = font("Joker", FontOtherExtra("bg_1", "color_2"))
        val mido = font("MidoRound", null)

        FontOtherManager.setLock(joker)
        FontOtherManager.setLock(mido)
        // Joker is unlocked a second time, yet the list keeps two entries. The order MidoRound,
        // Joker shows the repeat neither added Joker again nor moved it forward.
        FontOtherManager.setLock(joker)
        assertEquals(listOf("MidoRound", "Joker"), FontOtherManager.fontList.map { it.fontKey })

        // Unlike setLock, the sticker unlock moves a font that is already listed to the front.
        FontOtherManager.setLockSticker(joker)
        assertEquals(listOf("Joker", "MidoRound"), FontOtherManager.fontList.map { it.fontKey })

        val local = FontOtherManager.getFontLocalList().map { it as FontOtherItem }
        // The built-in list keeps its own fixed order of five keys, which differs from fontList.
        // Unlocked fonts lend it their extras, not their order.
        assertEquals(listOf("Default", "Fassil", "MidoRound", "GalaxyTextStd", "Joker"), local.map { it.fontKey })
        assertEquals(FontOtherExtra("bg_1", "color_2"), local.last().extra)
        // Index 2 is MidoRound, which was unlocked with a null extra, so its built-in entry has
        // none either.
        assertNull(local[2].extra)
    }
}
