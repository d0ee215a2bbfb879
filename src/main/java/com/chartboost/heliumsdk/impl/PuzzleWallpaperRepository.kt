/*
 * Loads the puzzle wallpaper templates from a raw JSON resource on the IO dispatcher and parses
 * them as a list of InsStoryTemplate.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.google.gson.reflect.TypeToken
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The puzzle wallpaper templates, shipped in res/raw. */
object PuzzleWallpaperRepository {
    suspend fun getPuzzleWallpaperItems(): List<Item> = withContext(Dispatchers.IO) {
        // The whole file is read into memory; use closes the reader even when reading throws.
        val json = ke.b().a().resources.openRawResource(R.raw.puzzle_wallpaper_templates).bufferedReader().use { it.readText() }
        // The TypeToken carries the generic list type into parsing; read or parse failures
        // propagate to the caller.
        i32.c().fromJson<List<InsStoryTemplate>>(json, object : TypeToken<List<InsStoryTemplate>>() {}.type)
    }
}
