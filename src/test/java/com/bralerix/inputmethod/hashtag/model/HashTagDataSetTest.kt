/*
 * Checks how HashTagDataSet.from turns kaomoji section data into hashtag groups, and that
 * HashTagItemGroup.copy sets the locked flag. Packs from all sections come out flattened in
 * section order. Each KaomojiContent becomes a HashTagItem with the same two strings, and each
 * pack keeps its Lock.
 */
package com.bralerix.inputmethod.hashtag.model

import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.kaomoji.KaomojiContent
import com.bralerix.app.data.model.kaomoji.KaomojiDataItem
import com.bralerix.app.data.model.kaomoji.KaomojiSectionData
import com.bralerix.app.data.model.kaomoji.KaomojiSectionItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HashTagDataSetTest {
    @Test
    fun everySectionsPacksBecomeGroupsWithTheirTags() {
        val pack = KaomojiDataItem("travel", "Travel", null, Lock.VIDEO, listOf(KaomojiContent("#trip", "t1")))
        val data = KaomojiSectionData(
            40,
            listOf(KaomojiSectionItem("a", "A", listOf(pack)), KaomojiSectionItem("b", "B", listOf(pack.copy(key = "food"))))
        )

        // Two sections with one pack each give two groups, travel then food. The offset 40 is
        // copied unchanged.
        val set = HashTagDataSet.from(data)

        assertEquals(40, set.offset)
        assertEquals(listOf("travel", "food"), set.items!!.map { it.key })
        assertEquals(listOf(HashTagItem("#trip", "t1")), set.items!![0].hashTagContent!!.tags)
        assertEquals(Lock.VIDEO, set.items!![0].lock)
    }

    @Test
    fun copyOnlyChangesTheLockedFlag() {
        val group = HashTagItemGroup("k", "K", Lock.DEFAULT, null)
        // copy takes the group and the new locked flag; the test expects the result to still equal
        // the original.
        val copy = HashTagItemGroup.copy(group, true)
        assertTrue(copy.isLocked)
        assertEquals(group, copy)
    }
}
