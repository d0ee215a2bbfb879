package com.chartboost.heliumsdk.impl

import android.graphics.Typeface

/** A font the story text can take. */
class lf5(val title: String, private val typeface: Typeface?) {
    var selected = false

    fun e(): Typeface? = typeface
}
