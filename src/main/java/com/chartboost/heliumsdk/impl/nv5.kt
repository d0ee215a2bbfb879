package com.chartboost.heliumsdk.impl

/** Whether a try-out screen is in front, and of which try-out type. */
object nv5 {
    @JvmStatic
    var tryoutShowing = false
        private set

    @JvmStatic
    var tryoutType = 15
        private set

    @JvmStatic
    fun f(showing: Boolean) {
        tryoutShowing = showing
    }

    @JvmStatic
    fun g(type: Int) {
        tryoutType = type
    }
}
