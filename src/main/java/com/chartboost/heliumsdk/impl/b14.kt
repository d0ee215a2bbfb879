package com.chartboost.heliumsdk.impl

/** Told when a dialog is dismissed. */
interface b14 {
    fun a()
}
