/*
 * Checks two HashTagRepository rules. Adding a recent tag again moves it to the front without a
 * duplicate, and inserting the same unlocked group twice keeps one copy in HashTagLocalStore. Each
 * test runs in runBlocking, after setUp has handed the Robolectric application to ke.b().e.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.common.Lock
import com.bralerix.inputmethod.hashtag.model.HashTagContent
import com.bralerix.inputmethod.hashtag.model.HashTagItem
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HashTagRepositoryTest {
    @Before
    fun setUp() {
        ke.b().e(RuntimeEnvironment.getApplication())
    }

    @Test
    fun recentTagMovesToTheFront() = runBlocking {
        HashTagRepository.addRecentItem(HashTagItem("#a", "a"))
        HashTagRepository.addRecentItem(HashTagItem("#b", "b"))
        // Adding #a again leaves two entries with #a first, so the list keeps each tag once, with
        // the latest use at the front.
        HashTagRepository.addRecentItem(HashTagItem("#a", "a"))
        assertEquals(listOf("#a", "#b"), HashTagRepository.getRecentList().map { it.title })
    }

    @Test
    fun unlockedGroupIsStoredOnce() = runBlocking {
        val group = HashTagItemGroup("travel", "Travel", Lock(1), HashTagContent(listOf(HashTagItem("#trip", "t"))))
        // Nothing is unlocked before the first insert.
        assertFalse(HashTagRepository.isUnlockedItemGroup("travel"))
        HashTagRepository.insertUnlockedItem(group)
        // The second insert, with the same key, must not add a second stored group.
        HashTagRepository.insertUnlockedItem(group)
        assertTrue(HashTagRepository.isUnlockedItemGroup("travel"))
        assertEquals(1, HashTagLocalStore.loadGroups().size)
    }
}
