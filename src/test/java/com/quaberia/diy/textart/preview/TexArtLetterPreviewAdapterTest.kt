/*
 * Checks the letter preview adapter's bookkeeping on four white cells: getCompleteSize counts
 * painted cells, each stepForPrevious call undoes one paint, and erasing clears the undo history.
 */
package com.quaberia.diy.textart.preview

import com.quaberia.diy.textart.model.create.TextArtLetter
import com.quaberia.diy.textart.model.option.TextArtOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TexArtLetterPreviewAdapterTest {
    private val adapter = TexArtLetterPreviewAdapter(RuntimeEnvironment.getApplication()).apply {
        setContents((0 until 4).map { TextArtLetter(0, "⬜", "⬜") })
    }

    private fun contents() = adapter.getItems().map { it.content }

    @Test
    fun paintingCountsCellsAndUndoStepsBackOnePaintAtATime() {
        adapter.replaceItem(1, TextArtOption(0, "heart", "❤"))
        adapter.replaceItem(1, TextArtOption(0, "star", "⭐"))
        adapter.replaceItem(2, TextArtOption(0, "star", "⭐"))
        // Cell 1 painted twice still counts once, so three paints over cells 1 and 2 give 2.
        assertEquals(2, adapter.getCompleteSize())

        adapter.stepForPrevious()
        adapter.stepForPrevious()

        // The two undos remove the star in cell 2 and then the star in cell 1, which leaves cell
        // 1's heart.
        assertEquals(listOf("⬜", "❤", "⬜", "⬜"), contents())
        assertEquals(1, adapter.getCompleteSize())
    }

    @Test
    fun erasedCellCannotBeBroughtBackByUndo() {
        adapter.replaceItem(0, TextArtOption(0, "heart", "❤"))
        adapter.eraserItem(0)

        assertFalse(adapter.hasCanPrevious())
        assertEquals(0, adapter.getCompleteSize())
    }
}
