package com.chartboost.heliumsdk.impl

import android.location.Location
import android.location.LocationListener

/** Location listener for the weather widget; n tells whether a location has arrived. */
class om4 : LocationListener {
    @JvmField
    var n = false

    override fun onLocationChanged(location: Location) {
        n = true
        qb6.a.h().postValue(location)
    }
}
