/*
 * Writes an SVG font into a temporary folder, passes it with a target file to oj5.b, then loads
 * the target through java.awt.Font as a TrueType font to check its family name and which
 * characters it covers. The three glyphs give a closed triangle, a path that mixes a closed box
 * with an open curve, and an empty path.
 */
package com.chartboost.heliumsdk.impl

import java.awt.Font
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class SvgFontToTtfTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun drawnGlyphsBecomeAReadableTrueTypeFont() {
        val svg = folder.newFile("font.svg")
        svg.writeText(
            """<svg xmlns="http://www.w3.org/2000/svg"><defs><font id="f" horiz-adv-x="380">
            <font-face font-family="mine" units-per-em="512" ascent="410" descent="-102"/>
            <glyph glyph-name="uni0041" unicode="A" d="M10 0L200 400L390 0Z"/>
            <glyph glyph-name="uni0062" unicode="b" d="M0 0h100v300h-100z M20 20c10 0 20 10 20 20"/>
            <glyph glyph-name="uni0063" unicode="c" d=""/>
            </font></defs></svg>"""
        )
        val ttf = File(folder.root, "font.ttf")

        oj5.b(svg, ttf, "designer", "")

        val font = Font.createFont(Font.TRUETYPE_FONT, ttf)
        assertEquals("mine", font.family)
        assertTrue(font.canDisplay('A'))
        assertTrue(font.canDisplay('b'))
        assertTrue(font.canDisplay('c'))
        // No glyph element maps 'z', so coverage must stop at the declared glyphs.
        assertFalse(font.canDisplay('z'))
    }
}
