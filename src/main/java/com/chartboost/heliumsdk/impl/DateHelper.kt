package com.chartboost.heliumsdk.impl

import java.util.Calendar
import java.util.Date

object DateHelper {
    /** Whether both dates fall on the same calendar day in the device's time zone. */
    @JvmStatic
    fun isSameDay(a: Date, b: Date): Boolean {
        val first = Calendar.getInstance().apply { time = a }
        val second = Calendar.getInstance().apply { time = b }
        return first[Calendar.YEAR] == second[Calendar.YEAR] &&
            first[Calendar.DAY_OF_YEAR] == second[Calendar.DAY_OF_YEAR]
    }
}
