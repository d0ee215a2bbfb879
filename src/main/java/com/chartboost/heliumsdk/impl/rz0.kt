package com.chartboost.heliumsdk.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralerix.app.db.AppDbHelper
import com.google.gson.Gson
import com.quaberia.diy.coolfont.model.create.CoolFontItemLetter
import com.quaberia.diy.coolfont.model.create.DiyCoolFontResource
import com.quaberia.diy.coolfont.model.db.CoolFontItemData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The user's DIY cool fonts, kept in the cool_font_list table (letters as JSON). Calls answer 1
 * when a row was written or deleted.
 */
object rz0 {
    private val gson = Gson()
    private val changed = MutableLiveData<Boolean>()

    object a_4 {
        /** Posts true whenever a DIY cool font is saved or deleted. */
        @JvmStatic
        fun e(): LiveData<Boolean> = changed
    }

    private fun dao() = AppDbHelper.INSTANCE.database.getCoolFontDao()

    private fun CoolFontItemData.toResource() = DiyCoolFontResource(
        key, name, gson.fromJson(letters, CoolFontItemLetter::class.java), lock
    )

    /** Every DIY cool font, last changed first. */
    suspend fun m(): List<DiyCoolFontResource> = withContext(Dispatchers.IO) { dao().a().map { it.toResource() } }

    suspend fun l(key: String): DiyCoolFontResource? = withContext(Dispatchers.IO) { dao().b(key)?.toResource() }

    /** Saves a new font or replaces the stored one, keeping its creation time. */
    suspend fun p(resource: DiyCoolFontResource): Int = withContext(Dispatchers.IO) {
        val now = System.currentTimeMillis().toString()
        val old = dao().b(resource.key)
        val letters = gson.toJson(resource.letters ?: CoolFontItemLetter.empty())
        dao().c(CoolFontItemData(resource.key, resource.name ?: "", old?.createTime ?: now, now, letters, resource.lock, old?.extra ?: ""))
        changed.postValue(true)
        1
    }

    suspend fun d(key: String): Int = withContext(Dispatchers.IO) {
        val count = dao().d(key)
        if (count > 0) changed.postValue(true)
        if (count > 0) 1 else 0
    }
}
