/*
 * Reports whether the device has an active, connected network through the older
 * ConnectivityManager API.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import android.net.ConnectivityManager

class zq3 {
    companion object a {
        /** Whether a network connection is up. */
        @Suppress("DEPRECATION")
        fun a(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // A missing service or no active network counts as not connected.
            return manager?.activeNetworkInfo?.isConnected == true
        }
    }
}
