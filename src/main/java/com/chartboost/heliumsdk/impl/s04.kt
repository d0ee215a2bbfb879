package com.chartboost.heliumsdk.impl

/** Opacity slider listener: [a] while dragging, [b] when let go (percent). */
interface s04 {
    fun a(alpha: Int)

    fun b(alpha: Int)
}
