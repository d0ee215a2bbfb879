package com.chartboost.heliumsdk.impl

import android.widget.Toast
import androidx.annotation.StringRes

/** Short toasts on the application context. */
object mr5 {
    fun b(@StringRes resId: Int) {
        Toast.makeText(ke.b().a(), resId, Toast.LENGTH_SHORT).show()
    }
}
