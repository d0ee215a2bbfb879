package com.chartboost.heliumsdk.impl

/** An action tile in Mine's keyboard list (1 = create a custom theme). */
class ActionTile(private val action: Int) {
    fun a(): Int = action
}
