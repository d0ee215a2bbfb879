/*
 * Reads and writes single values in the app's default SharedPreferences, fetching the preferences
 * object anew from the given context on each call.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import android.preference.PreferenceManager

/** Values in the app's default SharedPreferences. */
@Suppress("DEPRECATION")
object r55 {
    private fun prefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    /** Whether the key was ever stored. */
    @JvmStatic
    fun b(context: Context, key: String): Boolean = prefs(context).contains(key)

    /**
     * Reads false when the key is absent.
     */
    @JvmStatic
    fun c(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    /**
     * Returns default when the key is absent.
     */
    @JvmStatic
    fun k(context: Context, key: String, default: Long): Long = prefs(context).getLong(key, default)

    @JvmStatic
    fun u(context: Context, key: String, value: Long) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun v(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }
}
