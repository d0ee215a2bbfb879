package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.pm.PackageManager
import com.bralerix.model.app.Emoji
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The emoji styles: the system style, the online styles seen in the online list, those of them whose
 * emoji app is installed (downloaded), and the current style.
 */
object c81 {
    private const val PREFS = "emoji_styles"
    private const val KEY_ONLINE = "online_styles"

    @JvmStatic
    fun b(): c81 = this

    private fun context(): Context = ke.b().a()

    private fun prefs() = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The styles built into the keyboard. */
    fun a(): List<Emoji> = listOf(Emoji().apply {
        key = r35.EMOJI_STYLE_SYSTEM
        pkgName = r35.EMOJI_STYLE_SYSTEM
        name = r35.EMOJI_STYLE_SYSTEM
        type = 1
    })

    /** The online styles whose emoji app is installed. */
    fun c(): List<Emoji> = online().filter { it.type == 3 && isInstalled(it.pkgName) }

    /** Keeps the styles the online list showed, so the installed ones count as downloaded. */
    fun d(styles: List<Emoji>) {
        val known = LinkedHashMap<String, Emoji>()
        (online() + styles).forEach { if (it.pkgName != null) known[it.pkgName] = it }
        prefs().edit().putString(KEY_ONLINE, Gson().toJson(known.values)).apply()
    }

    /** Makes [emoji] the keyboard's emoji style. */
    fun e(emoji: Emoji) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context()).edit()
            .putString(r35.KEY_EMOJI_STYLE, emoji.pkgName ?: emoji.key).apply()
    }

    fun isInstalled(pkg: String?): Boolean = pkg != null && try {
        context().packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun online(): List<Emoji> {
        val json = prefs().getString(KEY_ONLINE, null) ?: return emptyList()
        return Gson().fromJson(json, object : TypeToken<List<Emoji>>() {}.type)
    }
}
