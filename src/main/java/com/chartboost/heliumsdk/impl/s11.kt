package com.chartboost.heliumsdk.impl

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quaberia.diy.textart.model.create.DiyTextArtContent
import com.quaberia.diy.textart.model.template.TextArtTemplateItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The user's DIY text arts, a JSON file in the app's files, and the server's text-art templates.
 * Writes answer 1 when they changed an item.
 */
object s11 {
    private const val FILE = "diy_text_arts.json"
    private val gson = Gson()
    private val mutex = Mutex()
    private val changed = MutableLiveData<Boolean>()

    object a_4 {
        /** Posts true whenever a DIY text art is saved or deleted. */
        @JvmStatic
        fun g(): LiveData<Boolean> = changed

        /** The server's templates, each cut into grid cells by its rows. */
        suspend fun n(): List<TextArtTemplateItem> =
            DataSetRemoteDataSource.getDiyTextArtTemplatePageData(0)?.sections.orEmpty().flatMap { it.items.orEmpty() }.mapNotNull { item ->
                val content = item.content?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                val rows = content.split("\n").map { cells(it) }
                val spanCount = rows.maxOf { it.size }.coerceAtLeast(1)
                val list = rows.flatMap { row -> row + List(spanCount - row.size) { " " } }
                TextArtTemplateItem(item.key ?: content, content, list, spanCount)
            }

        /** One cell per code point; a variation selector or joiner stays with its cell. */
        private fun cells(row: String): List<String> {
            val cells = mutableListOf<String>()
            var i = 0
            var join = false
            while (i < row.length) {
                val cp = row.codePointAt(i)
                val text = String(Character.toChars(cp))
                if (cells.isNotEmpty() && (join || cp == 0xFE0F || cp == 0x200D)) cells[cells.lastIndex] += text else cells.add(text)
                join = cp == 0x200D
                i += Character.charCount(cp)
            }
            return cells
        }
    }

    private fun file() = File(ke.b().a().filesDir, FILE)

    private fun read(): MutableList<DiyTextArtContent> {
        val file = file()
        if (!file.exists()) return mutableListOf()
        val list: List<DiyTextArtContent>? = gson.fromJson(file.readText(), object : TypeToken<List<DiyTextArtContent>>() {}.type)
        return list.orEmpty().toMutableList()
    }

    private suspend fun <T> edit(block: (MutableList<DiyTextArtContent>) -> T): T = withContext(Dispatchers.IO) {
        mutex.withLock {
            val list = read()
            val result = block(list)
            file().writeText(gson.toJson(list))
            changed.postValue(true)
            result
        }
    }

    /** Every DIY text art, last changed first. */
    suspend fun t(): List<DiyTextArtContent> = withContext(Dispatchers.IO) {
        mutex.withLock { read() }.sortedByDescending { it.updateTime }
    }

    suspend fun s(key: String): DiyTextArtContent? = withContext(Dispatchers.IO) {
        mutex.withLock { read() }.firstOrNull { it.key == key }
    }

    /** Adds a new text art. */
    suspend fun o(content: DiyTextArtContent): Int = edit { list ->
        list.removeAll { it.key == content.key }
        list.add(content)
        1
    }

    /** Saves a text art over the one with its key (added when none has it). */
    suspend fun u(content: DiyTextArtContent): Int = edit { list ->
        val index = list.indexOfFirst { it.key == content.key }
        if (index < 0) list.add(content) else list[index] = content
        1
    }

    suspend fun f(key: String): Int = edit { list -> if (list.removeAll { it.key == key }) 1 else 0 }

    /** A subscriber's text arts are all unlocked. */
    suspend fun r() {
        edit { list -> list.forEach { it.lock = 0 } }
    }
}
