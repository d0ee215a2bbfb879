package com.chartboost.heliumsdk.impl

/** A list asks for a feed ad at a position that has none. */
interface p04 {
    fun a(position: Int)
}
