/*
 * After an 8-second wait, checks flagLmListener.n. If it is still false, unregisters lmls and
 * falls back to fetchLocationWeather with the same callback.
 */
package com.bralerix.app.detail.widget.set

import android.location.LocationListener
import android.location.LocationManager
import com.chartboost.heliumsdk.impl.cf5
import com.chartboost.heliumsdk.impl.om4
import com.chartboost.heliumsdk.impl.ta2
import com.kk.widget.model.WeatherBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun awaitLocationTimeout(
    flagLmListener: om4,
    locationManager: LocationManager,
    lmls: LocationListener,
    callback: (WeatherBean?) -> Unit
) {
    // Give the location manager 8 seconds before falling back to the stored location
    delay(8000)
    if (!flagLmListener.n) {
        // After removal, a location delivered later no longer reaches lmls.
        locationManager.removeUpdates(lmls)
        cf5.e("location_lm_timeout", true)
        // Launching on ta2.n lets this function return without waiting for the fetch.
        ta2.n.launch {
            fetchLocationWeather(callback)
        }
    }
}
