package com.bralerix.modularization

import com.bralerix.coolfont.model.CoolFontResouce
import org.junit.Assert.assertEquals
import org.junit.Test

class CoolFontTest {
    private val lower = ('a'..'z').map { "<$it>" }

    @Test
    fun coveredLettersAreReplacedAndTheRestKept() {
        val font = CoolFontResouce("f1", "Abc", lower, null)
        assertEquals("A<b>1 <z>!", CoolFont.getInstance().getCoolFontString("Ab1 z!", font))
    }

    @Test
    fun resourcesWithTheSameIdAreEqual() {
        val added = listOf(CoolFontResouce("f1", "x", lower, null))
        assertEquals(true, added.contains(CoolFontResouce("f1", "y", null, null)))
    }
}
