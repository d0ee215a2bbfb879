package com.chartboost.heliumsdk.impl

/** Hears the OK of a DIY preview control panel. */
interface k01 {
    fun okClick()
}
