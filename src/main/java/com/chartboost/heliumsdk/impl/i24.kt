package com.chartboost.heliumsdk.impl

/** A host screen that a page inside it can send back. */
interface i24 {
    fun onBack()
}
