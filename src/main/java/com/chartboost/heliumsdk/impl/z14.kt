package com.chartboost.heliumsdk.impl

/** Navigation bar listener: a(tab) when a tab is tapped. */
fun interface z14 {
    fun a(tab: Int)
}
