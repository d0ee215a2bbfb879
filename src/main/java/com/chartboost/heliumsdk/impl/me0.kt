package com.chartboost.heliumsdk.impl

import com.bralerix.app.data.model.common.Item

/**
 * One letter row of the cool-font detail list.
 */
data class me0(private val letter: String?) : Item {
    fun b(): String? = letter
}
