package com.bralerix.inputmethod.keyboard.helper

import androidx.annotation.Keep

/** The banner types shown on [date] (yyyyMMdd). */
@Keep
data class LocalResourceData(val date: String, val typeList: ArrayList<Int>)
