package com.chartboost.heliumsdk.impl

/** A page whose items can be deleted in edit mode. */
interface EditablePage {
    fun confirmEdit()

    fun toEditStatus()
}
