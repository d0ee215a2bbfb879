package com.chartboost.heliumsdk.impl

import androidx.annotation.AnyRes
import androidx.annotation.LayoutRes

/** One guide row: the layout that shows it and the resource it shows. */
data class j32(@LayoutRes private val layout: Int, @AnyRes private val res: Int) {
    fun a(): Int = res

    fun b(): Int = layout
}
