package com.chartboost.heliumsdk.impl

import androidx.annotation.StringRes

/** The app's string [id]. */
fun g(@StringRes id: Int): String = ke.b().a().getString(id)

/** The app's format string [id] filled with [args]. */
fun h(@StringRes id: Int, vararg args: Any): String = ke.b().a().getString(id, *args)
