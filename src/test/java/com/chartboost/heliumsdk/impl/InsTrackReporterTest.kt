/*
 * Checks how InsTrackReporter turns the text layers of a StoryEditRecord into the font, colour and
 * emoji extras of a story-edit track spec.
 */
package com.chartboost.heliumsdk.impl

import android.app.Application
import android.graphics.RectF
import com.bralerix.app.ui.ins.story.edit.StoryEditRecord
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InsTrackReporterTest {

    /**
     * Builds a text layer with fixed values and empty bounds, so only its content differs between
     * layers.
     */
    private fun text(content: EditContent?) = fm5("t", 0, 10f, null, 0f, RectF()).apply { this.content = content }

    /** Each text layer takes one segment of the font and colour titles, empty when it has none; no emoji gives "". */
    @Test
    fun storyEditTitlesKeepOneSegmentPerLayer() {
        val record = StoryEditRecord(null, listOf(
            text(TextContent(StyleOption("Serif"), StyleOption("red"))),
            text(null),
            text(TextContent(null, StyleOption(null)))
        ))
        val spec = InsTrackReporter.INSTANCE.buildStoryEditSpec("k", null, record)
        // Three layers give three segments joined by "_": "Serif", then empty for the null
        // content, then empty for the null font.
        assertEquals("Serif__", spec.getExtra("font_title"))
        // Colour follows the same rule, and StyleOption(null) also gives an empty segment.
        assertEquals("red__", spec.getExtra("color_title"))
        // No layer has an emoji, so emoji_title is empty rather than a run of separators, and the
        // title stays empty as well.
        assertEquals("", spec.getExtra("emoji_title"))
        assertEquals("", spec.title)
    }
}
