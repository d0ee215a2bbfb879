package com.chartboost.heliumsdk.impl

/** The board on screen, as the keyboard's keys see it. */
interface BoardController {
    fun refresh()
}
