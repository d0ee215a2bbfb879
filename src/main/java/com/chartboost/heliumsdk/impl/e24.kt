package com.chartboost.heliumsdk.impl

/** A host told when the keyboard setup sheet shows. */
interface e24 {
    fun onSetUpDialogShow()
}
