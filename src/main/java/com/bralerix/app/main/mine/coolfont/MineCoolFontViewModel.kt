/*
 * Holds two LiveData lists of kk3 items for added and DIY cool fonts, filled once on creation and
 * again on each refresh call. Each fetch maps a source list to items tagged with an item type and
 * preview text, then attaches the source resource. Deleting an item picks a removal by its type
 * and wraps it between two yk3 calls that share one spec. Deleting never sets the LiveData, so the
 * lists change only when a refresh method runs.
 */
package com.bralerix.app.main.mine.coolfont

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import com.chartboost.heliumsdk.impl.kk3
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.rz0
import com.chartboost.heliumsdk.impl.ue0
import com.chartboost.heliumsdk.impl.yk3
import com.quaberia.diy.coolfont.model.create.DiyCoolFontResource
import com.bralerix.coolfont.model.CoolFontResouce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineCoolFontViewModel : ViewModel() {

    private val _coolFontAdded = MutableLiveData<List<kk3>>()
    val coolFontAdded: LiveData<List<kk3>> = _coolFontAdded

    private val _diyCoolFonts = MutableLiveData<List<kk3>>()
    val diyCoolFonts: LiveData<List<kk3>> = _diyCoolFonts

    /**
     * Runs on construction, so both lists start loading as soon as the view model exists.
     */
    init {
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            // Runs on the main dispatcher; the DIY list is posted first, then the added list once
            // its background fetch ends.
            _diyCoolFonts.value = fetchDiyCoolFonts()
            _coolFontAdded.value = fetchCoolFonts()
        }
    }

    // Item types: 0 = added cool font, 1 = DIY cool font, 2 = "add DIY cool font" entry
    private suspend fun fetchCoolFonts(): List<kk3> = withContext(Dispatchers.Default) {
        val addList = ue0.n().e()
        if (addList.isEmpty()) {
            listOf()
        } else {
            addList.map {
                kk3(0, it.mPreview).apply {
                    f(it)
                }
            }.also {
                if (lt.g) {
                    Log.i(TAG, "fetchCoolFonts: items.size : ${it.size}")
                }
            }
        }
    }

    /**
     * Stays on the caller's dispatcher; the type-2 entry always comes first, so no DIY fonts gives
     * one item and three give four.
     */
    private suspend fun fetchDiyCoolFonts(): List<kk3> {
        val list = mutableListOf(kk3(2, ""))
        val diyCoolFonts = rz0.m()
        if (diyCoolFonts.isEmpty()) {
            return list
        }
        val fonts = diyCoolFonts.map {
            // A font with no letters gets an empty preview.
            kk3(1, it.letters?.preview ?: "").apply {
                e(it)
            }
        }
        list.addAll(fonts)
        if (lt.g) {
            Log.i(TAG, "fetchDiyCoolFonts: contents.size : ${list.size}")
        }
        return list
    }

    fun refreshCoolFonts() {
        viewModelScope.launch {
            _coolFontAdded.value = fetchCoolFonts()
        }
    }

    fun refreshDiyCoolFonts() {
        viewModelScope.launch {
            _diyCoolFonts.value = fetchDiyCoolFonts()
        }
    }

    fun deleteItem(item: kk3) {
        // Any other type, including 2, does nothing.
        when (item.d()) {
            0 -> {
                deleteCoolFont(item.c())
            }
            1 -> {
                deleteDiyCoolFont(item.a())
            }
        }
    }

    private fun deleteDiyCoolFont(diyCoolFontResource: DiyCoolFontResource?) {
        if (diyCoolFontResource == null) return
        viewModelScope.launch {
            // The same spec goes to h before the removal and to g after it.
            val trackSpec = yk3.c(1, 1, diyCoolFontResource.name, diyCoolFontResource.key)
            yk3.h(trackSpec)
            rz0.d(diyCoolFontResource.key)
            yk3.g(trackSpec)
        }
    }

    /**
     * Unlike the DIY path, this runs at once on the calling thread, not in a coroutine.
     */
    private fun deleteCoolFont(coolFontResouce: CoolFontResouce?) {
        if (coolFontResouce == null) return
        val trackSpec = yk3.c(1, 1, coolFontResouce.preview, coolFontResouce.id)
        yk3.h(trackSpec)
        ue0.n().d(coolFontResouce)
        yk3.g(trackSpec)
    }

    companion object {
        private const val TAG = "CCF/MineCFViewModel"
    }
}
