package com.chartboost.heliumsdk.impl

import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

/** Stand-in for the install-attribution SDK LaunchActivity starts: c(context) sets it up, h() opens a session. */
object r85 {
    private var context: Context? = null
    var sessions = 0
        private set

    fun c(context: Context) {
        this.context = context
    }

    fun h() {
        if (context != null) sessions++
    }

    /** The purchase event (SubscribeViewModel); the stand-in sends nothing anywhere. */
    @Suppress("UNUSED_PARAMETER")
    fun g(skuDetails: SkuDetails, purchase: Purchase) {
    }
}
