/*
 * Keeps the hashtag groups the user has unlocked, the recent and custom hashtag lists, and the
 * card colour cycle for the hashtag screens. Unlocked groups live in an in-memory list that
 * getUnlockedList fills once from HashTagLocalStore, after moving any keys left in the old
 * hashtag_unlock.json file into that store; later inserts update both the list and the store.
 * Recent and custom lists are JSON files in the app's files directory, each read, changed and
 * written back through HashTagJsonCodec on the IO dispatcher. Remote pages and single groups come
 * from DataSetRemoteDataSource, and most failures in remote or file access end in empty results
 * rather than exceptions.
 */
package com.chartboost.heliumsdk.impl

import android.util.Log

import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagCustom
import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagCustomItem
import com.bralerix.inputmethod.hashtag.model.HashTagColor
import com.bralerix.inputmethod.hashtag.model.HashTagDataSet
import com.bralerix.inputmethod.hashtag.model.HashTagItem
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.bralerix.inputmethod.hashtag.model.HashTagRecent
import com.bralerix.inputmethod.hashtag.model.HashTagUnlocked

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HashTagRepository {
    private val jsonCodec = HashTagJsonCodec()
    private val lock = Any()
    /**
     * In-memory copy of the unlocked groups; writes go through lock, and getUnlockedList hands
     * back this same list object, so callers see later additions.
     */
    private val groups = mutableListOf<HashTagItemGroup>()
    /**
     * Set by the first getUnlockedList call and never cleared in this object, so the load from
     * storage runs once per process.
     */
    private val loading = AtomicBoolean(false)

    private fun readConfigGroups(): List<HashTagItemGroup> {
        // An empty config string means no configured groups, which lets getOldHashTagGroupList
        // fall back to the raw resource.
        val source = to4.g().h("kb_hashtag_list")
        if (source.isEmpty()) return emptyList()
        return jsonCodec.parseGroups(source)
    }

    private fun getUnlockFile(): File {
        // Creating the file when it is missing lets readers get empty text instead of failing on a
        // missing file; getCustomFile and getRecentFile follow the same pattern.
        val filename = ke.b().a().filesDir.toString() + "/hashtag_unlock.json"
        return File(filename).also { file ->
            if (!file.exists()) file.createNewFile()
        }
    }

    private fun writeRecent(file: File, recent: HashTagRecent) {
        FileUtils.writeText(file, jsonCodec.encodeRecent(recent))
    }

    // Loads the stored groups only once; groups unlocked in the old cache file are migrated into the store.
    suspend fun getUnlockedList(): List<HashTagItemGroup> {
        // compareAndSet lets exactly one caller do the load; any other call, including one made
        // while that load is still running, returns groups as they stand at that moment.
        if (!loading.compareAndSet(false, true)) return groups
        val unlocked = getOldCacheUnlocked()
        val list = HashTagLocalStore.loadGroups()
        // With no old keys, the store's list is used as it is.
        if (unlocked.items.isEmpty()) {
            replaceGroups(list)
        } else {
            // Old keys are matched against the full group catalogue, a null key being compared as
            // an empty string; the matches are saved to the store, placed ahead of the stored
            // groups, and the old file is emptied afterwards.
            val unlockedList = getOldHashTagGroupList().filter { unlocked.items.contains(it.key ?: "") }
                .onEach { it.isLocked = true }
            HashTagLocalStore.saveUnlocked(unlockedList)
            list.addAll(0, unlockedList)
            clearOldCacheUnlocked()
            replaceGroups(list)
        }
        return groups
    }

    private fun replaceGroups(list: List<HashTagItemGroup>) {
        // Clear and add run under one lock so addGroup cannot interleave with a half-filled list.
        synchronized(lock) {
            groups.clear()
            groups.addAll(list)
        }
    }

    private fun addGroup(group: HashTagItemGroup) {
        synchronized(lock) {
            groups.add(group)
        }
    }

    suspend fun insertUnlockedItem(group: HashTagItemGroup): Boolean {
        // A group whose key is already present is not added again; true is returned in both cases.
        if (groups.any { it.key == group.key }) {
            return true
        }
        addGroup(group)
        // The in-memory list is updated before the store, so isUnlockedItemGroup sees the new
        // group at once.
        HashTagLocalStore.insertGroup(group)
        return true
    }

    private suspend fun getOldCacheUnlocked(): HashTagUnlocked = withContext(Dispatchers.IO) {
        try {
            val text = FileUtils.readText(getUnlockFile())
            // Any read or parse error yields an empty set, which getUnlockedList treats as nothing
            // to migrate.
            val unlocked = jsonCodec.parseUnlocked(text)
            if (lt.g) Log.i("HT/HashTagRepository", "getCacheUnlocked: unlocked.size: ${unlocked.items}")
            unlocked
        } catch (e: Exception) {
            e.printStackTrace()
            HashTagUnlocked.empty()
        }
    }

    /**
     * The first call also triggers the one-time load from storage.
     */
    suspend fun isUnlockedItemGroup(key: String): Boolean = getUnlockedList().any { it.key == key }

    private suspend fun getOldHashTagGroupList(): List<HashTagItemGroup> = withContext(Dispatchers.IO) {
        // The configured list wins; the bundled hashtag_list raw resource is read only when the
        // config gives no groups.
        val configed = readConfigGroups()
        if (configed.isNotEmpty()) {
            configed
        } else {
            val fallback = readRawGroups()
            fallback.ifEmpty { emptyList() }
        }
    }

    private suspend fun clearOldCacheUnlocked() {
        withContext(Dispatchers.IO) {
            try {
                // Truncates the old file once its keys have been saved to the store.
                FileUtils.writeText(getUnlockFile(), "")
                if (lt.g) Log.i("HT/HashTagRepository", "clearOldCacheUnlocked()")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun saveHashTagCustom(custom: InsHashTagCustom) {
        withContext(Dispatchers.IO) {
            try {
                // The whole custom list replaces the previous file content; errors are logged and
                // dropped.
                val json = jsonCodec.encodeCustom(custom)
                FileUtils.writeText(getCustomFile(), json)
            } catch (e: Exception) {
                Log.e("HT/HashTagRepository", "saveHashTagCustom: ", e)
            }
        }
    }

    suspend fun getHashTagDataSet(page: Int, pageSize: Int = 20): HashTagDataSet = try {
        // A null response and any exception both give HashTagDataSet.EMPTY, so callers never see
        // an error from this call.
        val data = DataSetRemoteDataSource.getKaomojiSectionData("hashtag", page, pageSize)
        data?.let { HashTagDataSet.from(it) } ?: HashTagDataSet.EMPTY
    } catch (e: Exception) {
        HashTagDataSet.EMPTY
    }

    suspend fun addRecentItem(item: HashTagItem) {
        withContext(Dispatchers.IO) {
            try {
                val file = getRecentFile()
                val json = FileUtils.readText(file)
                // An empty file, as left by getRecentFile on first use, starts a new recent list.
                val recent = if (json.isEmpty()) HashTagRecent.empty() else jsonCodec.parseRecent(json)
                // Entries with the same title are removed before the item goes first, so each
                // title appears once and the newest use leads; for example [A, B, C] plus B
                // becomes [B, A, C].
                recent.items.removeAll { it.title == item.title }
                recent.items.add(0, item)
                writeRecent(file, recent)
                if (lt.g) Log.i("HT/HashTagRepository", "addRecentItem: recent.size: ${recent.items}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun addRecentList(list: List<HashTagItem>) {
        withContext(Dispatchers.IO) {
            try {
                val file = getRecentFile()
                val json = FileUtils.readText(file)
                val recent = jsonCodec.parseRecent(json)
                // Removal here compares whole items by equality rather than by title, then the
                // whole list is put at the front in its given order; for example [A, B, C] with
                // [C, D] becomes [C, D, A, B].
                recent.items.removeAll(list)
                recent.items.addAll(0, list)
                writeRecent(file, recent)
                if (lt.g) Log.i("HT/HashTagRepository", "addRecentList: recent.size: ${recent.items}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun createDefaultColors(): List<HashTagColor> {
        return listOf(
            HashTagColor(
                R.drawable.bg_highlight_item_1,
                R.drawable.bg_hashtag_item_top_1,
                R.drawable.bg_hashtag_item_content_1,
                R.drawable.bg_hashtag_item_number_bg_1,
                R.color.hashtag_item_number_text_color_one,
            ),
            HashTagColor(
                R.drawable.bg_highlight_item_2,
                R.drawable.bg_hashtag_item_top_2,
                R.drawable.bg_hashtag_item_content_2,
                R.drawable.bg_hashtag_item_number_bg_2,
                R.color.hashtag_item_number_text_color_two,
            ),
            HashTagColor(
                R.drawable.bg_highlight_item_3,
                R.drawable.bg_hashtag_item_top_3,
                R.drawable.bg_hashtag_item_content_3,
                R.drawable.bg_hashtag_item_number_bg_3,
                R.color.hashtag_item_number_text_color_three,
            ),
            HashTagColor(
                R.drawable.bg_highlight_item_4,
                R.drawable.bg_hashtag_item_top_4,
                R.drawable.bg_hashtag_item_content_4,
                R.drawable.bg_hashtag_item_number_bg_4,
                R.color.hashtag_item_number_text_color_four,
            )
        )
    }

    private val colors: List<HashTagColor> by lazy { createDefaultColors() }

    fun getColor(position: Int): HashTagColor {
        // Cycles through the four colours: position 5 gives 5 % 4 = 1, the second colour.
        val index = position % colors.size
        return colors[index]
    }

    private fun readRawGroups(): List<HashTagItemGroup> {
        return try {
            val context = ke.b().a()
            // Missing resources and parse errors both end in an empty list because Throwable is
            // caught.
            val source = ResourceUtils.readRawText(context, R.raw.hashtag_list)
            jsonCodec.parseGroups(source)
        } catch (e: Throwable) {
            e.printStackTrace()
            emptyList()
        }
    }

    suspend fun getHashTagCustomItemList(): List<InsHashTagCustomItem> = withContext(Dispatchers.IO) {
        try {
            val file = getCustomFile()
            val source = FileUtils.readText(file)
            val custom = jsonCodec.parseCustom(source)
            // A null parse result gives an empty list, as does any read error caught below.
            custom?.items ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun getCustomFile(): File {
        val filename = ke.b().a().filesDir.toString() + "/hashtag_custom.json"
        return File(filename).also { file ->
            if (!file.exists()) file.createNewFile()
        }
    }

    suspend fun getHashTagItemGroup(key: String): HashTagItemGroup? = withContext(Dispatchers.IO) {
        // Returns null when the remote source has no data for the key.
        val item = DataSetRemoteDataSource.getKaomojiResourceData(key)
        item?.let { HashTagItemGroup.from(it) }
    }

    suspend fun getRecentList(): List<HashTagItem> = withContext(Dispatchers.IO) {
        try {
            val file = getRecentFile()
            if (!file.exists()) {
                file.createNewFile()
                emptyList()
            } else {
                val json = FileUtils.readText(file)
                // Read and parse errors are caught below and give an empty list instead of
                // throwing.
                val recent = jsonCodec.parseRecent(json)
                if (lt.g) Log.i("HT/HashTagRepository", "getRecentList: recent.size: ${recent.items}")
                recent.items
            }
        } catch (e: Exception) {
            e.printStackTrace()
            HashTagRecent.empty().items
        }
    }

    private fun getRecentFile(): File {
        val filename = ke.b().a().filesDir.toString() + "/hashtag_recent.json"
        return File(filename).also { file ->
            if (!file.exists()) file.createNewFile()
        }
    }
}
