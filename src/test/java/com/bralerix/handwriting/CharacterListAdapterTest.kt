/*
 * Checks how CharacterListAdapter counts drawn characters and moves the selection. a and b differ
 * only in their second constructor argument, and both start with no paths. Drawing a path for a
 * completes it, startSelectNextPosition moves to b, and a second call reports -1 because b is
 * last. Clearing a's paths brings the complete count back to 0.
 */
package com.bralerix.handwriting

import android.app.Activity
import com.bralerix.handwriting.create.adapter.CharacterListAdapter
import com.bralerix.handwriting.model.CharacterItem
import com.bralerix.handwriting.model.path.DrawPath
import com.bralerix.handwriting.model.path.PathInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CharacterListAdapterTest {

    /**
     * JUnit makes a new instance per test, so the adapter and both items start fresh each time.
     */
    private val adapter = CharacterListAdapter(Robolectric.buildActivity(Activity::class.java).setup().get())
    private val a = CharacterItem("a", true, false, mutableListOf())
    private val b = CharacterItem("b", false, false, mutableListOf())

    @Test
    fun drawnCharacterCountsAsCompleteAndNextSelectionStopsAtTheEnd() {
        adapter.setCharacters(listOf(a, b))
        val moved = mutableListOf<CharacterItem>()
        adapter.onMoveNextCallBack = { moved += it }

        adapter.updatePathForPosition("a", listOf(DrawPath(PathInfo(0.04f, listOf(0f, 0f, 1f, 1f)))))
        // -2 differs from both expected results, 1 and -1, so an unset callback is visible.
        var next = -2
        adapter.startSelectNextPosition { next = it }

        assertEquals(1, adapter.completeSize)
        assertFalse(adapter.hasAllComplete())
        assertEquals(1, next)
        assertEquals(listOf(b), moved)
        assertTrue(b.hasSelect)
        assertFalse(a.hasSelect)
        adapter.startSelectNextPosition { next = it }
        assertEquals(-1, next)
        assertEquals(b, adapter.currentSelectItem)

        // An empty path list undoes completeness: completeSize goes from 1 back to 0.
        adapter.updatePathForPosition("a", emptyList())
        assertEquals(0, adapter.completeSize)
    }
}
