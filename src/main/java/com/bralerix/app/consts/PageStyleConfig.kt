/*
 * Style choices for named screens, such as page, native ad, unlock preview and success popup
 * variants, loaded as a JSON list read under REMOTE_CONFIG_KEY. updateConfig parses that list on
 * the IO dispatcher into a shared companion list, and findConfig returns the matching entry or a
 * default. Until an update stores entries, every lookup gets defaults.
 */
package com.bralerix.app.consts

import androidx.annotation.Keep
import com.chartboost.heliumsdk.impl.to4
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Kept from shrinking so that Gson can still match JSON keys to these field names by reflection.
 */
@Keep
data class PageStyleConfig(
    val name: String?,
    val pageStyle: Int = DEFAULT_PAGE_STYLE,
    val adStyle: Int = DEFAULT_NATIVE_AD_STYLE,
    val previewUnlockStyle: Int = 0,
    val successPopup: Int = 0
) {
    companion object {
        const val NAME_KB_ACTIVATE_DIALOG = "kb_activate_na_test"
        const val NAME_UNLOCK_DIALOG = "rs_unlock_na_test"
        const val NAME_COOL_FONT_DETAIL = "cf_detail_na_test"

        const val PAGE_STYLE_2 = 1
        const val NATIVE_AD_STYLE_2 = 1
        private const val DEFAULT_PAGE_STYLE = 0
        private const val DEFAULT_NATIVE_AD_STYLE = 0

        private const val REMOTE_CONFIG_KEY = "native_test"

        private val configList = mutableListOf<PageStyleConfig>()

        /**
         * For example, findConfig(NAME_UNLOCK_DIALOG) with no matching entry returns that name
         * with every style value 0.
         */
        fun findConfig(name: String) = configList.find { it.name == name }
            ?: PageStyleConfig(name, DEFAULT_PAGE_STYLE, DEFAULT_NATIVE_AD_STYLE)

        private suspend fun getRemoteConfigList(): List<PageStyleConfig> {
            return withContext(Dispatchers.IO) {
                val s = to4.g().h(REMOTE_CONFIG_KEY)
                // Malformed JSON or a null result both become an empty list instead of throwing.
                try {
                    GsonBuilder()
                        .create()
                        .fromJson<List<PageStyleConfig>>(
                            s,
                            object : TypeToken<List<PageStyleConfig>>() {}.type
                        ) ?: emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
        }

        suspend fun updateConfig() {
            val list = getRemoteConfigList()
            // An empty result keeps the previously stored list, so a failed read does not wipe
            // styles that were already loaded.
            if (list.isNotEmpty()) {
                configList.clear()
                configList.addAll(list)
            }
        }
    }
}
