package com.chartboost.heliumsdk.impl

/** Told when a dialog is cancelled. */
interface a14 {
    fun onDialogCancel()
}
