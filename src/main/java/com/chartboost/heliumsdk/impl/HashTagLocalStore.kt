/*
 * Converts hashtag groups to HashTagItemData rows and back, storing each group's tags as a JSON
 * list. Every DAO call runs on the IO dispatcher, so callers may suspend from the main thread.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.db.AppDbHelper
import com.bralerix.inputmethod.hashtag.model.HashTagContent
import com.bralerix.inputmethod.hashtag.model.HashTagItem
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.bralerix.inputmethod.hashtag.model.db.HashTagItemData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The unlocked hashtag groups in the app database (table hash_tag_list). */
object HashTagLocalStore {
    private val gson = Gson()
    private fun dao() = AppDbHelper.INSTANCE.database.getHashTagDao()

    suspend fun loadGroups(): MutableList<HashTagItemGroup> = withContext(Dispatchers.IO) {
        dao().queryAll().mapTo(mutableListOf()) { toGroup(it) }
    }

    suspend fun saveUnlocked(list: List<HashTagItemGroup>) = withContext(Dispatchers.IO) {
        // Rows are written in the list's order through one insertAll call.
        dao().insertAll(list.map { toData(it) })
    }

    suspend fun insertGroup(group: HashTagItemGroup) = withContext(Dispatchers.IO) {
        dao().insert(toData(group))
    }

    /**
     * A missing key, title or lock type becomes "" or 0, and isLocked is stored as 1 or 0.
     */
    private fun toData(group: HashTagItemGroup) = HashTagItemData(
        group.key ?: "",
        group.title ?: "",
        gson.toJson(group.hashTagContent?.tags.orEmpty()),
        0,
        group.lock?.type ?: 0,
        if (group.isLocked) 1 else 0,
        "",
    )

    private fun toGroup(data: HashTagItemData): HashTagItemGroup {
        // Content that parses to null gives a group with no tags; only a stored 1 reads back as
        // locked.
        val tags = gson.fromJson<List<HashTagItem>>(data.content, object : TypeToken<List<HashTagItem>>() {}.type)
        return HashTagItemGroup(data.key, data.title, Lock(data.lockType), HashTagContent(tags.orEmpty()))
            .also { it.isLocked = data.lock == 1 }
    }
}
