/*
 * Checks the row order the theme-grid adapter builds by mapping every adapter position to its view
 * type and comparing the result with a hand-built list. The test feeds the same nine themes in
 * twice, and both calls must give the same rows.
 */
package com.bralerix.app.main.keyboard.home

import com.bralerix.app.data.model.keyboard.KeyboardListItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyboardHomeListAdapterTest {

    /**
     * Builds `count` items keyed kb_1 to kb_count and titled "Theme 1" onward, with the last two
     * constructor arguments null. For example, themes(3) gives kb_1, kb_2 and kb_3.
     */
    private fun themes(count: Int) = (1..count).map { KeyboardListItem("kb_$it", "Theme $it", null, null) }

    private fun KeyboardHomeListAdapter.types() = (0 until itemCount).map { getItemViewType(it) }

    /** An ad row after the 6th theme, the activate row after the 8th, the loading footer last; a refresh starts over. */
    @Test
    fun rowsFollowTheGridRulesAndARefreshStartsOver() {
        val adapter = KeyboardHomeListAdapter()
        adapter.updateThemeList(themes(9))
        val theme = KeyboardHomeListAdapter.VIEW_TYPE_THEME
        // For nine themes the expected rows are six themes, ad, two themes, activate, one theme
        // and loading. That is twelve rows, nine of them themes.
        val expected = List(6) { theme } + KeyboardHomeListAdapter.VIEW_TYPE_AD +
            List(2) { theme } + KeyboardHomeListAdapter.VIEW_TYPE_ACTIVATE + theme +
            KeyboardHomeListAdapter.VIEW_TYPE_LOADING
        assertEquals(expected, adapter.types())

        // The second update uses identical input, so equal types afterwards show the rows were
        // built again from the new list rather than added to the first set.
        adapter.updateThemeList(themes(9))
        assertEquals(expected, adapter.types())
    }
}
