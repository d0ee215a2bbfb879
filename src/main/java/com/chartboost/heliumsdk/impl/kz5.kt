package com.chartboost.heliumsdk.impl

import android.widget.Toast
import androidx.annotation.StringRes

/** Keyboard-side helpers: short messages. */
object kz5 {
    @JvmStatic
    fun J(@StringRes message: Int, duration: Int) {
        Toast.makeText(ke.b().a(), message, duration).show()
    }
}
