package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.wallpaper.WallContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** The resources the user has unlocked, one JSON file each kind in the app's files folder. */
object t63 {
    private val gson = Gson()
    private val mutex = Mutex()
    private const val WALLPAPERS = "unlocked_wallpapers.json"
    private const val THEME_PACKS = "unlocked_theme_packs.json"
    private const val DIY_BACKGROUNDS = "unlocked_diy_backgrounds.json"

    private fun file(name: String) = File(ke.b().a().filesDir, name)

    private val wallpaperType: Type = object : TypeToken<List<WallContent>>() {}.type

    private fun <T> parse(name: String, type: Type): List<T> {
        val file = file(name)
        return if (!file.exists()) emptyList() else gson.fromJson<List<T>>(file.readText(), type).orEmpty()
    }

    private suspend fun <T> read(name: String, type: Type): List<T> = withContext(Dispatchers.IO) {
        mutex.withLock { parse<T>(name, type) }
    }

    /** Unlocked wallpapers. */
    suspend fun y(): List<WallContent> = read(WALLPAPERS, wallpaperType)

    /** Records an unlocked wallpaper; one entry per key. */
    suspend fun G(content: WallContent) = withContext(Dispatchers.IO) {
        mutex.withLock {
            val list = parse<WallContent>(WALLPAPERS, wallpaperType).filter { it.key != content.key } + content
            file(WALLPAPERS).writeText(gson.toJson(list))
        }
    }

    /** Unlocked theme packs. */
    suspend fun x(): List<ThemePackItem> = read(THEME_PACKS, object : TypeToken<List<ThemePackItem>>() {}.type)

    private val keysType: Type = object : TypeToken<List<String>>() {}.type

    /** Keys of unlocked DIY parts (backgrounds, buttons, effects). */
    suspend fun r(): List<String> = read(DIY_BACKGROUNDS, keysType)

    /** Records unlocked DIY parts by key; one entry per key. */
    suspend fun addDiyParts(keys: Collection<String>) = withContext(Dispatchers.IO) {
        mutex.withLock {
            file(DIY_BACKGROUNDS).writeText(gson.toJson((parse<String>(DIY_BACKGROUNDS, keysType) + keys).distinct()))
        }
    }
}
