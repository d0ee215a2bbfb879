package com.chartboost.heliumsdk.impl

/** A DIY editor tab, as its host sees it. */
interface e14 {
    fun getHasEmpty(): Boolean

    fun onCloseEditor()

    fun onOpenEditor()
}
