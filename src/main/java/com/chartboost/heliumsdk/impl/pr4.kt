package com.chartboost.heliumsdk.impl

/** A page whose items can be deleted in edit mode. */
interface pr4 {
    fun confirmEdit()

    fun toEditStatus()
}
