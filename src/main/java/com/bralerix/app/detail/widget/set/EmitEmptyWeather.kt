/*
 * Reports an empty result by passing null to the callback.
 */
package com.bralerix.app.detail.widget.set

import com.kk.widget.model.WeatherBean

internal fun emitEmptyWeather(callback: (WeatherBean?) -> Unit) {
    callback.invoke(null)
}
