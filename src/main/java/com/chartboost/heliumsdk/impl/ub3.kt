package com.chartboost.heliumsdk.impl

/**
 * EventBus message for MainActivity; type 1 switches to the highlight tab.
 */
class ub3(private val type: Int) {
    fun a(): Int = type
}
