/*
 * Checks CoolFont's text conversion, along with equality and DIY conversion for cool-font
 * resources. lower maps each lower-case letter to a marked form such as <b>, so replaced letters
 * stand out in the output.
 */
package com.bralerix.modularization

import com.bralerix.coolfont.model.CoolFontResouce
import com.quaberia.diy.coolfont.model.create.CoolFontItemLetter
import com.quaberia.diy.coolfont.model.create.DiyCoolFontResource
import org.junit.Assert.assertEquals
import org.junit.Test

class CoolFontTest {
    private val lower = ('a'..'z').map { "<$it>" }

    @Test
    fun coveredLettersAreReplacedAndTheRestKept() {
        val font = CoolFontResouce("f1", "Abc", lower, null)
        // Traced: A has no replacement here and stays, b and z take their marked forms from lower,
        // and 1, the space and ! pass through unchanged.
        assertEquals("A<b>1 <z>!", CoolFont.getInstance().getCoolFontString("Ab1 z!", font))
    }

    @Test
    fun resourcesWithTheSameIdAreEqual() {
        val added = listOf(CoolFontResouce("f1", "x", lower, null))
        // Name and letter lists differ, yet contains finds the resource, so the id f1 alone
        // decides equality.
        assertEquals(true, added.contains(CoolFontResouce("f1", "y", null, null)))
    }

    @Test
    fun aDiyFontWritesOnlyTheLettersAlreadyMade() {
        // Starting from empty letters, only lower index 1, b, gets β, and only upper index 0, A,
        // gets α.
        val letters = CoolFontItemLetter.empty().let { empty ->
            CoolFontItemLetter(empty.lowCase.toMutableList().also { it[1] = "β" }, empty.upperCase.toMutableList().also { it[0] = "α" })
        }
        val font = DiyCoolFontResource("diy1", "Mine", letters, 1).toCoolFontResource()

        assertEquals(true, font.isDiyResource())
        assertEquals("αβc", font.preview)
        // Abc becomes αβc: A and b use the letters that were made, and c, never made, is kept as
        // it is.
        assertEquals("αβc", CoolFont.getInstance().getCoolFontString("Abc", font))
    }
}
