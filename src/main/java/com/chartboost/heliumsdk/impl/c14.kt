package com.chartboost.heliumsdk.impl

/** Told when a dialog shows. */
interface c14 {
    fun onShow()
}
