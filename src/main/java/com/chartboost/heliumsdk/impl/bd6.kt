/*
 * Retrofit service with one suspending GET to widget/weather, sending coordinates, optional params
 * and a distance as query parameters, returning a Result that wraps a nullable WeatherBean.
 */
package com.chartboost.heliumsdk.impl

import com.kika.network.bean.Result
import com.kk.widget.model.WeatherBean
import retrofit2.http.GET
import retrofit2.http.Query

/** Weather API of the widget. */
interface bd6 {
    /**
     * Retrofit leaves a null params out of the query string.
     */
    @GET("widget/weather")
    suspend fun a(
        @Query("lat") lat: String,
        @Query("lon") lon: String,
        @Query("params") params: String?,
        @Query("distance") distance: Int
    ): Result<WeatherBean?>
}
