/*
 * Holds the widgets' weather state in one shared instance, qb6.a. It keeps a location LiveData
 * that om4 posts to, plus the last WeatherBean and its update time. Both stay in memory until k
 * saves the weather as JSON through cf5.
 */
package com.chartboost.heliumsdk.impl

import android.location.Location
import androidx.lifecycle.MutableLiveData
import com.kk.widget.model.WeatherBean
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Weather store of the widgets: live location, last weather and its update time. */
class qb6 private constructor() {
    private val location = MutableLiveData<Location?>()
    private var weather: WeatherBean? = null
    private var updateTime = 0L

    fun h(): MutableLiveData<Location?> = location

    fun e(): WeatherBean? = weather

    fun m(bean: WeatherBean?) {
        weather = bean
    }

    fun l(time: Long) {
        updateTime = time
    }

    /**
     * Only the preference key; c returns the in-memory time, 0 until l is called.
     */
    fun d(): String = KEY_UPDATE_TIME

    fun c(): Long = updateTime

    fun k() {
        cf5.g(KEY_WEATHER, weather?.let { cf5.a.b().toJson(it) })
    }

    /** Distance in kilometres between two points; 0 when a coordinate is missing. */
    fun j(lat1: Double?, lon1: Double?, lat2: Double?, lon2: Double?): Int {
        if (lat1 == null || lon1 == null || lat2 == null || lon2 == null) return 0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val h = sin(dLat / 2).pow(2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        // Haversine great-circle distance, truncated to whole kilometres; points one degree of
        // latitude apart give 111.
        return (2 * EARTH_RADIUS_KM * asin(sqrt(h))).toInt()
    }

    companion object {
        private const val KEY_UPDATE_TIME = "widget_weather_update_time"
        private const val KEY_WEATHER = "widget_weather_bean"
        private const val EARTH_RADIUS_KM = 6371.0

        @JvmField
        val a = qb6()
    }
}
