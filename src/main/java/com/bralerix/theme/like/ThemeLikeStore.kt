/*
 * Keeps the likes as one JSON string under "theme_list", reading and parsing it again on every
 * call.
 */
package com.bralerix.theme.like

import android.content.Context
import com.bluelinelabs.logansquare.LoganSquare
import com.chartboost.heliumsdk.impl.ke

/** The themes the user liked, newest first, kept as a ThemeLikeList in the app's preferences. */
object ThemeLikeStore {
    private const val PREFS = "theme_like"
    private const val KEY_LIST = "theme_list"

    private fun prefs() = ke.b().a().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun all(): List<ThemeLike> {
        // No saved list, a JSON parse error or a null themeList all give an empty list.
        val json = prefs().getString(KEY_LIST, null) ?: return emptyList()
        return try {
            LoganSquare.parse(json, ThemeLikeList::class.java).themeList.orEmpty().sorted()
        } catch (e: Exception) {
            emptyList()
        }
    }

    @JvmStatic
    fun isLiked(key: String?): Boolean = all().any { it.key == key }

    /**
     * Drops an entry equal to like, by ThemeLike's equals, before putting like in front, so liking
     * a theme twice keeps one entry.
     */
    @JvmStatic
    fun add(like: ThemeLike) = save(listOf(like) + (all() - like))

    @JvmStatic
    fun remove(like: ThemeLike) = save(all() - like)

    private fun save(likes: List<ThemeLike>) {
        val list = ThemeLikeList().apply { themeList = likes }
        prefs().edit().putString(KEY_LIST, LoganSquare.serialize(list)).apply()
    }
}
