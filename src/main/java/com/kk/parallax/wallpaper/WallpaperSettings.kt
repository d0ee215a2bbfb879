/*
 * Stores one Parallax as Gson JSON in a private SharedPreferences entry and passes each saved
 * value to a single registered listener.
 */
package com.kk.parallax.wallpaper

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.kk.parallax3d.model.Parallax

class WallpaperSettings {

    interface ParallaxChangeListener {
        fun onParallaxChanged(parallax: Parallax)
    }

    companion object Accessor {
        /**
         * Holds at most one listener; assigning replaces the previous one.
         */
        var listener: ParallaxChangeListener? = null
        private val gson: Gson by lazy { GsonBuilder().create() }

        fun loadParallax(context: Context): Parallax? {
            val preference = context.getSharedPreferences("parallax_wallpaper_setting", Context.MODE_PRIVATE)
            // A missing key returns null, and any parse failure below is also turned into null.
            val parallaxStr = preference.getString("parallax_image", null) ?: return null
            return try {
                gson.fromJson(parallaxStr, Parallax::class.java)
            } catch (e: Exception) {
                null
            }
        }

        fun saveParallax(context: Context, parallax: Parallax) {
            context
                .getSharedPreferences("parallax_wallpaper_setting", Context.MODE_PRIVATE)
                .edit()
                .putString("parallax_image", gson.toJson(parallax))
                .apply()
            // apply() only queues the disk write, so the listener receives the object itself
            // instead of rereading storage.
            listener?.onParallaxChanged(parallax)
        }
    }
}
