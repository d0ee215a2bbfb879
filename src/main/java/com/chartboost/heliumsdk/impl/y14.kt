package com.chartboost.heliumsdk.impl

/** Clicks in Mine's cool-font list: a edit, b delete, c create. */
interface y14 {
    fun a(item: kk3)

    fun b(item: kk3)

    fun c()
}
