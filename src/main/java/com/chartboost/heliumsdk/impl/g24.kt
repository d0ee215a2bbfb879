package com.chartboost.heliumsdk.impl

/** A main-screen tab fragment, told when its tab is selected. */
interface g24 {
    fun onTabSelect()
}
