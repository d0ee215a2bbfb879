package com.chartboost.heliumsdk.impl

import android.content.Context

/** Reads and writes the app's settings (the store cf5 keeps) for callers that hold a Context. */
object SharedPrefsHelper {
    private fun prefs(context: Context) = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) = prefs(context).edit().putLong(key, value).apply()

    @JvmStatic
    fun getLong(context: Context, key: String, default: Long): Long = prefs(context).getLong(key, default)

    @JvmStatic
    fun putString(context: Context, key: String, value: String) = prefs(context).edit().putString(key, value).apply()

    @JvmStatic
    fun getString(context: Context, key: String): String? = prefs(context).getString(key, null)
}
