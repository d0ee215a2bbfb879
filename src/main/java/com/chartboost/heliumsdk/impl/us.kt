package com.chartboost.heliumsdk.impl

import java.math.BigDecimal
import java.math.RoundingMode

/** Coordinates rounded to two decimals (about a kilometre) before they are sent or compared. */
object us {
    fun b(value: Double): Double = BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble()
}
