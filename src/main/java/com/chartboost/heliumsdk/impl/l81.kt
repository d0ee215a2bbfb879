package com.chartboost.heliumsdk.impl

import android.content.Context
import android.preference.PreferenceManager
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The keyboard's emoji: the recent ones, then the groups of the catalogue, and which of them take a
 * skin tone (one person: [s], several people: [r]).
 */
class l81 private constructor() {
    private val onePerson = arrayOf("👍", "👋", "👏", "🙏", "💪", "✌")
    private val severalPeople = arrayOf("🤝", "👫")

    fun s(): Array<String> = onePerson

    fun r(): Array<String> = severalPeople

    private fun prefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    /** The grid's cells: recent emoji first, a gap before each group. */
    fun a(context: Context): List<b81> {
        val cells = recent(context).mapTo(ArrayList()) { cell(it) }
        context.resources.getStringArray(R.array.keyboard_emoji_groups).forEach { group ->
            if (cells.isNotEmpty()) cells.add(b81(0, ""))
            group.split(" ").forEach { cells.add(cell(it)) }
        }
        return cells
    }

    private fun cell(emoji: String): b81 {
        val one = onePerson.indexOf(emoji)
        val several = severalPeople.indexOf(emoji)
        return b81(b81.EMOJI, emoji, if (one >= 0) one else if (several >= 0) several + SEVERAL_PEOPLE else -1)
    }

    fun recent(context: Context): List<String> =
        prefs(context).getString(KEY_RECENT, null)?.split(" ")?.filter { it.isNotEmpty() } ?: emptyList()

    /** Puts [emoji] first among the recent ones; the oldest beyond [RECENT_MAX] drop out. */
    fun p(context: Context, emoji: String) {
        val recent = (listOf(emoji) + recent(context).filter { it != emoji }).take(RECENT_MAX)
        prefs(context).edit().putString(KEY_RECENT, recent.joinToString(" ")).apply()
    }

    /** Keeps the skin-tone [modifier] picked for [emoji]; 0 goes back to the plain emoji. */
    fun q(context: Context, emoji: String, modifier: Int) {
        prefs(context).edit().putInt(r35.KEY_EMOJI_SKIN_PREFIX + emoji, modifier).apply()
    }

    companion object {
        const val SEVERAL_PEOPLE = 10000
        const val RECENT_MAX = 21
        private const val KEY_RECENT = "emoji_recent_keys"
        private val instance by lazy { l81() }

        @JvmStatic
        fun o(): l81 = instance
    }
}
