/*
 * Shows at most one extra resource banner per call, choosing a banner type not yet shown today
 * from the hour windows in a JSON config. The public entry returns early when oh5.k() is true or
 * the focused editor belongs to the keyboard's own package, then works inside the main coroutine
 * scope while config and preference reads run on the IO dispatcher. A per-window timestamp in
 * shared preferences keeps each window from firing twice in one day. A per-date record stores
 * which types were shown, so later windows pick different ones.
 */
package com.chartboost.heliumsdk.impl

import android.content.Intent
import com.android.inputmethod.latin.LatinIME
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.bralerix.inputmethod.keyboard.helper.LocalResourceData
import com.bralerix.inputmethod.keyboard.helper.ResourceBannerConfig
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BannerHelper : CoroutineScope by MainScope() {

    private val gson: Gson by lazy {
        GsonBuilder().serializeNulls().create()
    }

    fun showResourceBannerModule() {
        val editorInfo = EditorInfoManager.getInstance().getCurrentEditorInfo()
        if (oh5.k()) {
            return
        }
        if (editorInfo?.packageName == LatinIME.getInstance()?.packageName) {
            return
        }
        launch {
            val resourceConfig = getResourceConfig() ?: return@launch
            val timeList = resourceConfig.timeList ?: return@launch
            for (timeItem in timeList) {
                val now = Calendar.getInstance()
                val start = Calendar.getInstance()
                start[Calendar.HOUR_OF_DAY] = timeItem.startHour
                start[Calendar.MINUTE] = 0
                start[Calendar.SECOND] = 0
                val end = Calendar.getInstance()
                val max = 24
                // Capping at 24 lets a window run to midnight: with a lenient Calendar, hour 24
                // rolls over to 00:00 of the next day, so a 20–24 window ends at the coming
                // midnight.
                end[Calendar.HOUR_OF_DAY] = min(timeItem.endHour, max)
                end[Calendar.MINUTE] = 0
                end[Calendar.SECOND] = 0
                // Both comparisons are strict, so the current time must fall strictly inside the
                // start and end times.
                if (now.after(start) && now.before(end)) {
                    // The key joins both hours with no separator, so a window from 8 to 12 uses
                    // "sp_resource_banner_812".
                    val key = "sp_resource_banner_${timeItem.startHour}${timeItem.endHour}"
                    // readTimestamp returns 0 when the key is absent, which maps to a date long
                    // past, so a window never used before always passes this check.
                    if (DateHelper.isSameDay(Date(), Date(readTimestamp(key)))) {
                        continue
                    }
                    val todayResource = getTodayLocalResourceData()
                    resourceConfig.typeList?.apply {
                        // This mutates the parsed config list so that types already recorded for
                        // today are excluded from the random pick.
                        removeAll(todayResource.typeList)
                    }
                    // Pick a random banner type that has not been shown today
                    resourceConfig.typeList?.randomOrNull()?.let {
                        sendTargetValue(it)
                        saveTimestamp(key)
                        todayResource.typeList.add(it)
                        saveLocalResourceData(todayResource)
                        // Returning here stops the loop, so a single call shows at most one banner
                        // even if later windows also match.
                        return@launch
                    }
                }
            }
        }
    }

    private fun sendTargetValue(it: Int) {
        BoardManager.showBoard(BoardType.EXTRA_RESOURCE_BANNER, Intent().apply {
            putExtra("target_value", it)
        })
    }

    private fun saveTimestamp(key: String) {
        SharedPrefsHelper.putLong(ke.b().a(), key, System.currentTimeMillis())
    }

    private fun readTimestamp(key: String) = SharedPrefsHelper.getLong(ke.b().a(), key, 0L)

    private suspend fun getResourceConfig(): ResourceBannerConfig? = withContext(Dispatchers.IO) {
        var json = to4.g().h("keyboard_banner_time")
        // A blank value from to4.g().h falls back to the bundled raw resource.
        if (json.isNullOrBlank()) {
            json = ResourceUtils.readRawText(ke.b().a(), R.raw.keyboard_banner_time)
        }
        if (json.isNullOrEmpty()) {
            null
        } else {
            try {
                gson.fromJson(json, ResourceBannerConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    private suspend fun getTodayLocalResourceData() = withContext(Dispatchers.IO) {
        val formatter = SimpleDateFormat("yyyyMMdd")
        val date = formatter.format(Date())
        val json = SharedPrefsHelper.getString(ke.b().a(), "sp_resource_display")

        val list: List<LocalResourceData> = if (json.isNullOrEmpty()) {
            listOf()
        } else {
            try {
                val type: Type = object : TypeToken<List<LocalResourceData>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                listOf()
            }
        }

        // Entries for other dates are ignored; if none matches today, a new empty record is used.
        list.firstOrNull {
            it.date == date
        } ?: LocalResourceData(date, ArrayList<Int>())
    }

    private suspend fun saveLocalResourceData(data: LocalResourceData) {
        withContext(Dispatchers.IO) {
            val type: Type = object : TypeToken<List<LocalResourceData>>() {}.type
            // Only today's record is written, replacing the whole stored list, so entries for
            // earlier dates are dropped.
            val json = gson.toJson(listOf(data), type)
            SharedPrefsHelper.putString(ke.b().a(), "sp_resource_display", json)
        }
    }
}
