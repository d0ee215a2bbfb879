package com.bralerix.inputmethod.keyboard.helper

import androidx.annotation.Keep

/** When the keyboard's resource banner may show (hour windows) and which banner types it picks from. */
@Keep
data class ResourceBannerConfig(val timeList: List<TimeItem>?, val typeList: MutableList<Int>?) {
    @Keep
    data class TimeItem(val startHour: Int, val endHour: Int)
}
