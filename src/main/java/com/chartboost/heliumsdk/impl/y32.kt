/*
 * Serves greetings from two sources: categories parsed once from a bundled raw JSON file and
 * cached in memory, and unlocked greetings stored through the festival DAO. e and f read the
 * bundled set; o inserts a greeting, while i, all and delete work on the stored rows. The suspend
 * methods move their work to the IO dispatcher. f does not, so a first call to f parses the file
 * on the caller's thread.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.app.db.AppDbHelper
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import halloween.data.module.FestivalCategoryItem
import halloween.data.module.FestivalItem
import halloween.data.module.FestivalViewItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.util.Locale

/** Greetings: the bundled categories (res/raw/festival_greetings.json) and the unlocked ones kept in Room. */
object y32 {
    /**
     * Set on the first parse and never cleared, so cached items keep the device language from that
     * moment.
     */
    private var categories: List<FestivalCategoryItem>? = null

    private fun dao() = AppDbHelper.INSTANCE.database.festivalDao

    private fun bundled(): List<FestivalCategoryItem> = categories ?: run {
        val context = ke.b().a()
        val json = context.resources.openRawResource(R.raw.festival_greetings).bufferedReader().use { it.readText() }
        val lan = Locale.getDefault().language
        // Expects an array of objects with "category" and "items", where each item has "key" and
        // "content"; a missing field makes JSONObject throw.
        val array = JSONArray(json)
        (0 until array.length()).map { i ->
            val category = array.getJSONObject(i)
            val name = category.getString("category")
            val items = category.getJSONArray("items")
            FestivalCategoryItem(name, (0 until items.length()).map { j ->
                val item = items.getJSONObject(j)
                // Bundled items get time 0; o stores the current time instead.
                FestivalItem(item.getString("key"), item.getString("content"), lan, name, 0L, "")
            })
        }.also { categories = it }
    }

    suspend fun e(): List<FestivalCategoryItem> = withContext(Dispatchers.IO) { bundled() }

    /** The unlocked greetings of a category. */
    suspend fun i(category: FestivalCategoryItem): List<FestivalViewItem> = withContext(Dispatchers.IO) {
        // Stored rows are marked isLocked = true, the same as in all.
        dao().getByCategory(category.category).map { FestivalViewItem.toViewItem(it).apply { isLocked = true } }
    }

    /** A bundled greeting by key. */
    fun f(key: String): FestivalViewItem? = bundled().asSequence().flatMap { it.list.asSequence() }
        .firstOrNull { it.key == key }?.let { FestivalViewItem.toViewItem(it) }

    /** Keeps an unlocked greeting. */
    suspend fun o(item: FestivalViewItem) = withContext(Dispatchers.IO) {
        // A greeting without a key is not saved.
        val key = item.key ?: return@withContext
        dao().insert(
            FestivalItem(key, item.content, Locale.getDefault().language, item.category ?: "", System.currentTimeMillis(), "")
        )
    }

    suspend fun all(): List<FestivalViewItem> = withContext(Dispatchers.IO) {
        dao().all.map { FestivalViewItem.toViewItem(it).apply { isLocked = true } }
    }

    suspend fun delete(item: FestivalViewItem) = withContext(Dispatchers.IO) {
        // A null key deletes nothing.
        item.key?.let { dao().delete(it) }
    }
}
