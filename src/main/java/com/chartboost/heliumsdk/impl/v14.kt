package com.chartboost.heliumsdk.impl

/** Asks the home screen to switch to a tab. */
fun interface v14 {
    fun a(tab: Int)
}
