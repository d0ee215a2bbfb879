/*
 * Declares the content backend's Retrofit endpoints as suspend functions, so callers run them in
 * coroutines and get either the parsed body or a thrown exception. The paths are relative and
 * resolve against the base URL of the Retrofit instance that creates this interface; k is the
 * exception and takes a full URL. Most list endpoints page with offset and limit query parameters.
 * Single resources are fetched by key and come wrapped in Item inside ResultData.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.common.PageDataSet
import com.bralerix.app.data.model.common.ResourceItem
import com.bralerix.app.data.model.highlight.HighlightDataSet
import com.bralerix.app.data.model.kaomoji.KaomojiDataItem
import com.bralerix.app.data.model.kaomoji.KaomojiSectionData
import com.bralerix.app.data.model.sticker.ResStickerData
import com.bralerix.app.data.model.theme.RecommendThemeData
import com.bralerix.app.data.model.theme.pack.ThemePackData
import com.bralerix.app.data.model.theme.pack.ThemePackDetail
import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperData
import com.bralerix.coolfont.model.CoolFontApiItem
import com.bralerix.coolfont.model.CoolFontData
import com.bralerix.model.app.ResultData
import com.google.gson.JsonObject
import com.quaberia.diy.textart.model.api.TextArtTemplateApiData
import com.quaberia.diy.theme.res.model.DiyResourceApiData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/** The content backend's REST API, used by DataSetRemoteDataSource. */
interface wk0 {
    /**
     * Wrapper for replies whose payload sits under an "item" field; item stays null when the reply
     * has no such field.
     */
    class Item<T>(val item: T?)

    /**
     * Body of k; only the unixtime number is read from the reply.
     */
    class ServerTime(val unixtime: Long)

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null accessToken sends the
     * request without key.
     */
    @GET("v1/page")
    suspend fun o(@Query("platform") platformConfig: String, @Query("key") accessToken: String?): ResultData<PageDataSet>

    @GET("v1/page/section")
    suspend fun s(@Query("key") sectionKey: String, @Query("offset") offset: Int, @Query("limit") limit: Int): ResultData<PageDataSet>

    /**
     * Single resource by key; like p and j, it arrives wrapped in Item.
     */
    @GET("v1/resource")
    suspend fun f(@Query("key") pack: String): ResultData<Item<ResourceItem>>

    @GET
    suspend fun k(@Url url: String): ServerTime

    @GET("v1/sticker")
    suspend fun b(@Query("key") pack: String, @Query("offset") offset: Int, @Query("limit") limit: Int): ResultData<ResStickerData>

    @GET("v1/theme/pack")
    suspend fun q(@Query("key") packName: String, @Query("offset") offset: Int, @Query("limit") limit: Int): ResultData<ThemePackData>

    @GET("v1/theme/recommend")
    suspend fun v(@Query("offset") offset: Int, @Query("limit") limit: Int): ResultData<RecommendThemeData>

    @GET("v1/theme/pack/detail")
    suspend fun h(@Query("key") pack: String): ResultData<ThemePackDetail>

    @GET("v1/wallpaper/page")
    suspend fun c(@Query("offset") offset: Int, @Query("limit") limit: Int): ResultData<PageDataSet>

    @GET("v1/wallpaper/resource")
    suspend fun u(@Query("key") key: String, @Query("width") width: Int, @Query("height") height: Int): ResultData<ResourceWallpaperData>

    @GET("v1/wallpaper/section")
    suspend fun e(@Query("key") sectionKey: String, @Query("offset") offset: Int, @Query("limit") limit: Int): ResultData<PageDataSet>

    /**
     * Posts a free-form JSON object; the data of the reply is left untyped as Any?.
     */
    @POST("v1/report")
    suspend fun r(@Body params: JsonObject): ResultData<Any?>

    @GET("v1/coolfont/section")
    suspend fun t(@Query("key") sectionKey: String, @Query("offset") offset: Int, @Query("limit") limit: Int): ResultData<CoolFontData>

    @GET("v1/coolfont/resource")
    suspend fun p(@Query("key") packName: String): ResultData<Item<CoolFontApiItem>>

    @GET("v1/diy/resource")
    suspend fun a(@Query("key") colorType: String, @Query("offset") offset: Int, @Query("limit") limit: Int): ResultData<DiyResourceApiData>

    @GET("v1/diy/textart")
    suspend fun g(@Query("offset") offset: Int, @Query("limit") limit: Int): ResultData<TextArtTemplateApiData>

    @GET("v1/diy/fontstyle")
    suspend fun d(@Query("key") pack: String, @Query("offset") offset: Int, @Query("limit") limit: Int): ResultData<DiyResourceApiData>

    @GET("v1/highlight")
    suspend fun l(@Query("key") packName: String, @Query("offset") offset: Int, @Query("limit") limit: Int): ResultData<HighlightDataSet>

    @GET("v1/icon")
    suspend fun m(@Query("key") packName: String, @Query("offset") offset: Int, @Query("limit") limit: Int): ResultData<ThemePackData>

    /**
     * Requested by platform, version and type rather than paged. This is the only endpoint with a
     * nullable return type, so callers must also handle a null result.
     */
    @GET("v1/kaomoji/page")
    suspend fun n(@Query("platform") platform: String, @Query("version") version: Int, @Query("type") type: Int): ResultData<KaomojiSectionData>?

    @GET("v1/kaomoji/section")
    suspend fun i(@Query("key") sectionKey: String, @Query("offset") offset: Int, @Query("limit") limit: Int): ResultData<KaomojiSectionData>

    @GET("v1/kaomoji/resource")
    suspend fun j(@Query("key") packName: String): ResultData<Item<KaomojiDataItem>>
}
