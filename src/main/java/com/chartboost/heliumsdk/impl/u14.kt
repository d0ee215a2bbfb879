package com.chartboost.heliumsdk.impl

/** Tap on a kaomoji preview row: its content and adapter position. */
interface u14 {
    fun a(content: String, position: Int)
}
