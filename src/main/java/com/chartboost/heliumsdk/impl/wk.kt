package com.chartboost.heliumsdk.impl

/** Banner defaults. */
object wk {
    fun a(): Boolean = true
}
