/*
 * Requests weather for the live location from qb6.a.h(), or else for the coordinates cached on
 * qb6.a.e(). It looks up or creates the bd6 service through RetrofitManager and calls it. The
 * response goes to applyWeatherResult, while the empty, failed and error outcomes go to the
 * matching emit functions.
 */
package com.bralerix.app.detail.widget.set

import android.location.Location
import android.text.TextUtils
import com.chartboost.heliumsdk.impl.bd6
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.RetrofitManager
import com.chartboost.heliumsdk.impl.qb6
import com.chartboost.heliumsdk.impl.us
import com.kk.widget.model.WeatherBean
import com.kk.widget.model.WeatherParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchLocationWeather(callback: (WeatherBean?) -> Unit) {
    val weatherManager = qb6.a
    val location: Location? = weatherManager.h().value
    // Stops here only when both cached values are empty. One empty value, such as lat "12.3" with
    // lon "", continues and ends in emitFailedWeather.
    if (location == null) {
        if (TextUtils.isEmpty(weatherManager.e()?.lat) && TextUtils.isEmpty(
                weatherManager.e()?.lon
            )
        ) {
            withContext(Dispatchers.Main) {
                emitEmptyWeather(callback)
            }
            return
        }
    }

    try {
        // A live location takes precedence, and cached coordinates are used as strings unchanged.
        val latNum = if (location == null) {
            weatherManager.e()?.lat
        } else {
            us.b(location.latitude).toString()
        }
        val lonNum = if (location == null) {
            weatherManager.e()?.lon
        } else {
            us.b(location.longitude).toString()
        }
        val distance = if (weatherManager.e() == null) {
            0
        } else {
            weatherManager.j(
                location?.latitude?.let { us.b(it) },
                location?.longitude?.let { us.b(it) },
                weatherManager.e()?.lat?.toDouble()?.let { us.b(it) },
                weatherManager.e()?.lon?.toDouble()?.let { us.b(it) }
            )
        }
        // TextUtils.isEmpty treats null as empty, so inside this branch the !! on latNum and
        // lonNum cannot throw.
        if (!TextUtils.isEmpty(latNum) && !TextUtils.isEmpty(lonNum)) {
            var actual1: String? = null
            val dawn: WeatherParams? = weatherManager.e()?.params
            if (dawn != null) {
                // actual1 stays null when there is no bean or no params.
                actual1 = cf5.a.b().toJson(dawn)
            }
            // Reuse the cached API service, creating and caching it on first use
            val serviceManager = RetrofitManager
            val className = bd6::class.java.name
            var service: Any? = serviceManager.getMap()?.get(className)
            if (service == null) {
                try {
                    service = serviceManager.getRetrofit()?.create(bd6::class.java)
                    if (service != null) {
                        (serviceManager.getMap() as MutableMap<String, Any>?)?.put(className, service)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // If creation failed or returned null, this cast throws and the outer catch takes the
            // error path.
            val widgetApi = service as bd6
            val newsBean = widgetApi.a(latNum!!, lonNum!!, actual1, distance)
            // Every callback path in this function runs inside withContext(Dispatchers.Main).
            withContext(Dispatchers.Main) {
                applyWeatherResult(newsBean, latNum, lonNum, callback)
            }
        } else {
            withContext(Dispatchers.Main) {
                emitFailedWeather(callback)
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            emitErrorWeather(callback)
        }
    }
}
