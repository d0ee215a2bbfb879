/*
 * Typed wrapper over the private preferences file, looked up through ke.b().a() on every call.
 * Writes use apply, so they reach disk asynchronously. g picks the put method from the value's
 * runtime type and falls back to JSON from the same lazy Gson that b returns.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/** The app's key-value settings (SharedPreferences "app_settings"). */
object cf5 {
    @JvmField
    val a: cf5 = this

    private val gson by lazy { Gson() }

    private fun prefs(): SharedPreferences =
        ke.b().a().getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    fun b(): Gson = gson

    @JvmStatic
    fun a(key: String, default: Boolean): Boolean = prefs().getBoolean(key, default)

    @JvmStatic
    fun c(key: String, default: Int): Int = prefs().getInt(key, default)

    @JvmStatic
    fun e(key: String, value: Boolean) {
        prefs().edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun f(key: String, value: Int) {
        prefs().edit().putInt(key, value).apply()
    }

    /** Stores a value by its type; null removes the key. */
    @JvmStatic
    fun g(key: String, value: Any?) {
        val editor = prefs().edit()
        // Example: a List or a Double matches no typed branch, so it is stored as a JSON string
        // such as "2.5" and must be read back as a String.
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            else -> editor.putString(key, gson.toJson(value))
        }
        editor.apply()
    }
}
