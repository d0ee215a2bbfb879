package com.chartboost.heliumsdk.impl

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralerix.coolfont.model.CoolFontResouce
import com.bralerix.modularization.CoolFont
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quaberia.diy.coolfont.model.create.DiyCoolFontResource
import java.io.File

/**
 * The cool fonts the user has added and the one applied to the keyboard. The added list is a JSON
 * file in the app's files; the applied font is kept in the app settings and its id is handed to
 * the keyboard as the cool-font style.
 */
object ue0 {
    private const val ADDED_FILE = "added_cool_fonts.json"
    private const val KEY_CURRENT = "current_cool_font"
    private val gson = Gson()
    private val lock = Any()
    private val changed = MutableLiveData<Boolean>()

    /** Posts true whenever the added list or the applied font changes. */
    @JvmField
    val f: LiveData<Boolean> = changed

    @JvmStatic
    fun n(): ue0 = this

    private fun context(): Context = ke.b().a()

    private fun file() = File(context().filesDir, ADDED_FILE)

    private fun readAdded(): MutableList<CoolFontResouce> {
        val file = file()
        if (!file.exists()) return mutableListOf()
        val list: List<CoolFontResouce>? =
            gson.fromJson(file.readText(), object : TypeToken<List<CoolFontResouce>>() {}.type)
        return list.orEmpty().onEach { it.isAdded = true }.toMutableList()
    }

    private fun writeAdded(list: List<CoolFontResouce>) {
        file().writeText(gson.toJson(list))
        changed.postValue(true)
    }

    /** The added cool fonts, newest first. */
    fun e(): List<CoolFontResouce> = synchronized(lock) { readAdded() }

    /** Adds a cool font once, at the front. */
    fun a(resource: CoolFontResouce) = synchronized(lock) {
        val list = readAdded()
        list.remove(resource)
        list.add(0, resource)
        resource.isAdded = true
        writeAdded(list)
    }

    /** Removes an added cool font; if it is the applied one the keyboard goes back to plain letters. */
    fun d(resource: CoolFontResouce) {
        synchronized(lock) {
            val list = readAdded()
            if (list.remove(resource)) writeAdded(list)
        }
        if (p(resource)) v(context(), resource)
    }

    /** The applied cool font, null when the keyboard writes plain letters. */
    fun f(): CoolFontResouce? {
        val json = cf5Settings().getString(KEY_CURRENT, null) ?: return null
        return gson.fromJson(json, CoolFontResouce::class.java)
    }

    fun p(resource: CoolFontResouce): Boolean = f() == resource

    /** Applies a cool font to the keyboard. */
    fun b(context: Context, resource: CoolFontResouce) {
        cf5Settings().edit().putString(KEY_CURRENT, gson.toJson(resource)).apply()
        CoolFont.getInstance().writeCoolFontStyle(context, resource.mID ?: "")
        changed.postValue(true)
    }

    /** Takes [resource] off the keyboard when it is the applied font. */
    fun v(context: Context, resource: CoolFontResouce) {
        if (!p(resource)) return
        cf5Settings().edit().remove(KEY_CURRENT).apply()
        CoolFont.getInstance().writeCoolFontStyle(context, "")
        changed.postValue(true)
    }

    /** Adds a DIY cool font and, when [apply], applies it; false when it covers no letters yet. */
    fun c(context: Context, diy: DiyCoolFontResource, apply: Boolean): Boolean {
        val resource = diy.toCoolFontResource()
        if (!resource.isSupportLowCase && !resource.isSupportUpperCase) return false
        a(resource)
        if (apply) b(context, resource)
        return true
    }

    private fun cf5Settings() = context().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
}
