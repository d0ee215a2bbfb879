/*
 * Exposes suspend functions that call one lazily built Retrofit service and unwrap the data field
 * of each response, so callers get model objects instead of response wrappers. Most functions
 * catch any Exception and return null, an EMPTY constant, an empty list, false or a sentinel pair,
 * so a failed request and an empty response look the same to callers; getKaomojiPageData lets
 * errors propagate instead. The service, the base URL it was built with and the screen size sent
 * with wallpaper requests are each set once and shared by all calls. getThemePackData also
 * rewrites the returned objects before handing them out, and getAdConfig parses a stored JSON
 * string rather than calling the service.
 */
package com.chartboost.heliumsdk.impl

import android.content.res.Resources
import com.quaberia.diy.textart.model.api.TextArtTemplateApiData
import com.quaberia.diy.theme.res.model.DiyResourceApiData
import com.kk.adpack.config.AdConfig
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.common.PageDataSet
import com.bralerix.app.data.model.common.PageSectionItem
import com.bralerix.app.data.model.common.ResourceItem
import com.bralerix.app.data.model.highlight.HighlightDataSet
import com.bralerix.app.data.model.kaomoji.KaomojiDataItem
import com.bralerix.app.data.model.kaomoji.KaomojiSectionData
import com.bralerix.app.data.model.kaomoji.KaomojiSectionItem
import com.bralerix.app.data.model.sticker.ResStickerData
import com.bralerix.app.data.model.theme.RecommendThemeData
import com.bralerix.app.data.model.theme.pack.ThemePackData
import com.bralerix.app.data.model.theme.pack.ThemePackDetail
import com.bralerix.app.data.model.theme.pack.toSectionItem
import com.bralerix.app.data.model.theme.pack.toWallpaper
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bralerix.coolfont.model.CoolFontApiItem
import com.bralerix.coolfont.model.CoolFontData
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DataSetRemoteDataSource {

    /**
     * Read each time it is accessed, but its only use is inside apiServiceLazy, so a later change
     * to RetrofitManager.baseUrl does not reach the service once it is built.
     */
    private val baseUrl
        get() = RetrofitManager.baseUrl

    private const val TAG = "DataSetRemoteDataSource"

    /**
     * Taken once from the system display metrics when the object is initialised, so a later
     * rotation or size change is not reflected in getWallpaperResource requests.
     */
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels
    private val screenHeight = Resources.getSystem().displayMetrics.heightPixels

    /**
     * Built on the first access to apiService; the Gson converter maps response JSON to the model
     * classes, and the HTTP client comes from f04.d().
     */
    private val apiServiceLazy = lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(f04.d())
            .build()
            .create(wk0::class.java)
    }

    private val apiService by apiServiceLazy

    /**
     * 功能 获取主页数据
     */
    suspend fun getPageData(platformConfig: String, accessToken: String?): PageDataSet? {
        return try {
            // Null comes back both when the call throws and when the response has no data, so
            // callers cannot tell the two apart; getCategories turns either case into an empty
            // list.
            apiService.o(platformConfig, accessToken).data
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 功能 获取 section 下的数据
     *
     * @param offset 数据起始的偏移量
     * @param limit 每次请求的数据量
     */
    suspend fun getPageSectionData(
        sectionKey: String,
        offset: Int,
        limit: Int = 20
    ): PageSectionItem? {
        return try {
            // Only the first section of the response is kept; an empty or missing section list
            // gives null, the same as a failure.
            apiService.s(sectionKey, offset, limit).data?.sections?.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 功能 服务器获取 pack 资源信息
     */
    suspend fun getResourceData(pack: String): ResourceItem? {
        return try {
            apiService.f(pack).data?.item
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 功能 获取服务器时间, 失败时返回本地时间 (秒)
     */
    suspend fun getServerTime(): Long {
        // The default time URL is passed through RetrofitManager.timeUrl, and its result is what
        // gets requested.
        val url = RetrofitManager.timeUrl("http://worldtimeapi.org/api/timezone/Etc/UTC")
        var unixTime: Long
        try {
            val serverTime = apiService.k(url)
            if (lt.g) {
                q73.a(TAG, "getServerTime: serverTime = $serverTime")
            }
            // unixtime is taken as seconds, which matches the unit of the fallback below.
            unixTime = serverTime.unixtime
        } catch (e: Exception) {
            e.printStackTrace()
            // Local clock fallback in seconds: 1_700_000_000_123 ms divides to 1_700_000_000. Any
            // exception from the request or its parsing ends here, so the result can silently be
            // device time.
            unixTime = System.currentTimeMillis() / 1000L
        }
        return unixTime
    }

    suspend fun getStickerResList(pack: String, offset: Int = 0, limit: Int = 100): ResStickerData {
        return try {
            // Never returns null: a missing data field and a failure both become a ResStickerData
            // with an empty item list, and a failure is also passed to q73.c.
            apiService.b(pack, offset, limit).data ?: ResStickerData(items = emptyList())
        } catch (e: Exception) {
            q73.c(e)
            ResStickerData(items = emptyList())
        }
    }

    /**
     * 功能 获取主题包
     *
     * @param offset 数据起始的偏移量
     * @param limit 每次请求的数据量
     */
    suspend fun getThemePackData(packName: String, offset: Int, limit: Int = 20): ThemePackData {
        // Failures and missing data both become ThemePackData.EMPTY, but the rewriting below runs
        // outside the try, so an exception thrown there reaches the caller.
        val result = try {
            val apiResult = apiService.q(packName, offset, limit)
            apiResult.data ?: ThemePackData.EMPTY
        } catch (e: Exception) {
            ThemePackData.EMPTY
        }
        // Mutates the returned objects in place: each item gets a reference to the section item
        // built from its own section, and every widget type is normalised.
        result.sections?.forEach { section ->
            val sectionItem = section.toSectionItem()
            section.items?.forEach { item ->
                item.sectionItem = sectionItem
                item.widgetContent?.widgetConfigs?.forEach { widget ->
                    // 不支持的组件类型统一按 5 处理
                    val type = widget.type
                    // Types 1, 3, 4, 5 and 9 are kept and anything else becomes 5; for example, a
                    // widget with type 7 ends up as 5, while type 3 stays 3.
                    widget.type = if (type == 1 || type == 9 || type == 3 || type == 4 || type == 5) {
                        widget.type
                    } else {
                        5
                    }
                }
            }
        }
        return result
    }

    /**
     * 功能 根据主题包名获取主题包详情
     */
    suspend fun getThemePackDetail(pack: String): ThemePackDetail? {
        return try {
            apiService.h(pack).data
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 壁纸页数据
     */
    suspend fun getWallpaperPageData(offset: Int = 0, limit: Int = 100): PageDataSet? {
        return try {
            apiService.c(offset, limit).data
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 壁纸资源
     */
    suspend fun getWallpaperResource(wallpaper: Wallpaper): Wallpaper? {
        return try {
            // Only the key of the passed wallpaper is read; it is sent with the screen size
            // captured at initialisation, and the response data is mapped to the returned
            // Wallpaper.
            val result = apiService.u(wallpaper.key, screenWidth, screenHeight)
            result.data?.toWallpaper()
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * 壁纸 section
     *
     * @param sectionKey 板块Key
     * @param offset 数据起始的偏移量
     * @param limit 每次请求的数据量
     */
    suspend fun getWallpaperSectionData(
        sectionKey: String,
        offset: Int,
        limit: Int = 20,
    ): PageDataSet? {
        return try {
            apiService.e(sectionKey, offset, limit).data
        } catch (e: Exception) {
            null
        }
    }

    suspend fun reportContent(
        resourceType: Int,
        resourceKey: String,
        type: Int,
        reportReason: String
    ): Boolean {
        return try {
            // The report body is a JSON object holding the four arguments under fixed keys; an
            // exception while building or sending it returns false, the same as an unsuccessful
            // response.
            val params = JsonObject().apply {
                addProperty("resourceType", resourceType)
                addProperty("resourceKey", resourceKey)
                addProperty("type", type)
                addProperty("reportReason", reportReason)
            }
            apiService.r(params).hasSuccessful()
        } catch (e: Exception) {
            false
        }
    }

    /** Category */
    suspend fun getCategories(platformConfig: String, accessToken: String?): List<Category> {
        val pageData = getPageData(platformConfig, accessToken)
        // One Category per section, in the order the server returned them; a failed page request
        // or a page without sections gives an empty list.
        return pageData?.sections?.map { Category.from(it) } ?: emptyList()
    }

    /**
     * 功能 获取 coolFont 的主页数据和 section 数据
     *
     * @param offset 数据起始的偏移量
     * @param limit 每次请求的数据量
     */
    suspend fun getCoolFontData(sectionKey: String, offset: Int, limit: Int = 20): CoolFontData? {
        return try {
            apiService.t(sectionKey, offset, limit).data
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 功能 根据酷字体包名获取酷字体详情
     */
    suspend fun getCoolFontItemData(packName: String): CoolFontApiItem? {
        return try {
            // A missing data field or item gives null without a stack trace; only a thrown
            // exception is printed.
            val item = apiService.p(packName).data?.item
            item
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun getDiyResource(
        colorType: String,
        offset: Int = 0,
        limit: Int = 100
    ): DiyResourceApiData {
        return try {
            // Missing data and failure both yield DiyResourceApiData.EMPTY, so callers never
            // receive null.
            apiService.a(colorType, offset, limit).data ?: DiyResourceApiData.EMPTY
        } catch (e: Exception) {
            e.printStackTrace()
            DiyResourceApiData.EMPTY
        }
    }

    suspend fun getDiyTextArtTemplatePageData(
        offset: Int,
        limit: Int = 50
    ): TextArtTemplateApiData? {
        return try {
            apiService.g(offset, limit).data
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun getFontStyleResList(
        pack: String,
        offset: Int = 0,
        limit: Int = 100
    ): DiyResourceApiData {
        return try {
            val result = apiService.d(pack, offset, limit)
            // Same fallback as getDiyResource, except that a failure is passed to q73.c instead of
            // being printed.
            result.data ?: DiyResourceApiData.EMPTY
        } catch (e: Exception) {
            q73.c(e)
            DiyResourceApiData.EMPTY
        }
    }

    suspend fun getHighlightData(
        packName: String,
        offset: Int,
        limit: Int = 20
    ): HighlightDataSet {
        return try {
            // A missing data field and a failure both give HighlightDataSet.EMPTY, so the result
            // is never null.
            apiService.l(packName, offset, limit).data ?: HighlightDataSet.EMPTY
        } catch (e: Exception) {
            HighlightDataSet.EMPTY
        }
    }

    suspend fun getRecommendThemes(offset: Int, limit: Int): RecommendThemeData? {
        return try {
            apiService.v(offset, limit).data
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getIconData(packName: String, offset: Int, limit: Int = 20): ThemePackData {
        return try {
            // Unlike getThemePackData, this returns the data as received, without setting section
            // references or normalising widget types.
            apiService.m(packName, offset, limit).data
                ?: ThemePackData.EMPTY
        } catch (e: Exception) {
            ThemePackData.EMPTY
        }
    }

    // region kaomoji
    /**
     * 功能 获取颜文字数据
     */
    suspend fun getKaomojiPageData(
        platform: String,
        version: Int,
        type: Int
    ): KaomojiSectionData? {
        // Unlike its sibling functions, this has no try: any exception from the call reaches the
        // caller, and only a null response or null data gives null.
        return apiService.n(platform, version, type)?.data
    }

    /**
     * 功能 根据颜文字名获取颜文字详情
     */
    suspend fun getKaomojiResourceData(packName: String): KaomojiDataItem? {
        val item: KaomojiDataItem? = try {
            apiService.j(packName).data?.item
        } catch (e: Exception) {
            null
        }
        return item
    }

    /**
     * 功能 获取 section 下的数据
     *
     * @param offset 数据起始的偏移量
     * @param limit 每次请求的数据量
     */
    suspend fun getKaomojiSectionData(
        sectionKey: String,
        offset: Int,
        limit: Int = 20
    ): KaomojiSectionData? {
        return try {
            apiService.i(sectionKey, offset, limit).data
        } catch (e: Exception) {
            null
        }
    }
    // endregion kaomoji

    suspend fun getAdConfig(): AdConfig = withContext(Dispatchers.IO) {
        // The JSON is read under the "ad_config" key and parsed with the shared Gson instance on
        // the IO dispatcher.
        val jsonString = to4.g().h("ad_config")
        val gson = AdManager.gson
        // AdConfig.a() is used whenever AdConfigParser.parse returns null.
        return@withContext AdConfigParser.parse(gson, jsonString) ?: AdConfig.a()
    }

    /**
     * 功能 获取颜文字数据, 无数据时返回 -1 和空列表
     */
    suspend fun getKaomojiCategoryDataList(
        platform: String,
        version: Int,
        type: Int
    ): Pair<Int, List<KaomojiSectionItem>> =
        withContext(Dispatchers.IO) {
            // The pair is the response's offset with its sections, or -1 with an empty list when
            // data or sections are null, the sections are empty, or the call throws; callers can
            // test for -1 instead of inspecting the list.
            val result = try {
                val pageData = apiService.n(platform, version, type)
                val data = pageData?.data
                val list = data?.sections
                if (data == null || list == null || list.isEmpty()) {
                    -1 to emptyList()
                } else {
                    data.offset to list
                }
            } catch (e: Exception) {
                -1 to emptyList()
            }
            return@withContext result

        }

    suspend fun getKaomojiDataList(
        platform: String,
        version: Int = 0,
        type: Int = 100
    ): List<KaomojiDataItem> =
        withContext(Dispatchers.IO) {
            // With the default version 0 and type 100, only the items of the first section are
            // returned; no sections, a first section without items, or a failure all give an empty
            // list.
            return@withContext try {
                val pageData =
                    apiService.n(platform, version, type)
                val data = pageData?.data
                val sections = data?.sections
                sections?.firstOrNull()?.items ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
}
