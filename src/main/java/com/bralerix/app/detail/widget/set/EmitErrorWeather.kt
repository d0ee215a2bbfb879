/*
 * Reports an error result by passing null to the callback.
 */
package com.bralerix.app.detail.widget.set

import com.kk.widget.model.WeatherBean

internal fun emitErrorWeather(callback: (WeatherBean?) -> Unit) {
    callback.invoke(null)
}
