package com.chartboost.heliumsdk.impl

import android.content.Context
import com.bralerix.inputmethod.keyboard.ui.model.EmoticonEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The emoticon categories the user added to the keyboard, kept as JSON in SharedPreferences.
 */
object t81 {
    private const val PREFS = "emoticon_prefs"
    private const val KEY_ADDED = "added_emoticons"
    const val TYPE_LOCAL = 1

    private val gson = Gson()

    private fun prefs() = ke.b().a().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun a(): ArrayList<EmoticonEntity> {
        val json = prefs().getString(KEY_ADDED, null) ?: return ArrayList()
        return gson.fromJson(json, object : TypeToken<ArrayList<EmoticonEntity>>() {}.type)
    }

    private fun save(list: List<EmoticonEntity>) {
        prefs().edit().putString(KEY_ADDED, gson.toJson(list)).apply()
    }

    @JvmStatic
    fun b(entity: EmoticonEntity) {
        val list = a()
        list.removeAll { it.name == entity.name }
        list.add(entity)
        save(list)
    }

    @JvmStatic
    fun c(name: String) {
        val list = a()
        if (list.removeAll { it.name == name }) save(list)
    }

    /**
     * Names of the added built-in categories.
     */
    @JvmStatic
    fun d(): ArrayList<String> = a().filter { it.type == TYPE_LOCAL }.mapTo(ArrayList()) { it.name }

    /**
     * Names of the added categories; with includeLocal false, only the downloaded ones.
     */
    @JvmStatic
    fun e(includeLocal: Boolean): ArrayList<String> =
        a().filter { includeLocal || it.type != TYPE_LOCAL }.mapTo(ArrayList()) { it.name }
}
