package com.chartboost.heliumsdk.impl

/** Tap on a try-out chat item that leads on to another screen. */
interface l24 {
    fun a()
}
