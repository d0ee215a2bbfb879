package com.chartboost.heliumsdk.impl

/** A click on a list item. */
interface u04<T> {
    fun a(item: T)
}
