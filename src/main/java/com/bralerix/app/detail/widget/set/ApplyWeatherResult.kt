/*
 * Runs a weather response through the shared qb6.a object in a fixed call order, then hands that
 * object's e() value to the callback.
 */
package com.bralerix.app.detail.widget.set

import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.qb6
import com.kika.network.bean.Result
import com.kk.widget.model.WeatherBean

internal fun applyWeatherResult(
    newsBean: Result<WeatherBean?>,
    latNum: String,
    lonNum: String,
    callback: (WeatherBean?) -> Unit
) {
    val weatherManager = qb6.a
    weatherManager.l(System.currentTimeMillis())
    cf5.g(weatherManager.d(), weatherManager.c())
    weatherManager.m(newsBean.data)
    // The safe calls skip the coordinate copy when e() is null after m(), and the callback then
    // receives null.
    weatherManager.e()?.lat = latNum
    weatherManager.e()?.lon = lonNum
    weatherManager.k()
    callback.invoke(weatherManager.e())
}
