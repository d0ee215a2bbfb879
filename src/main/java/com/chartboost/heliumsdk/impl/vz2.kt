package com.chartboost.heliumsdk.impl

import android.os.Bundle

/** Extras that the keyboard setup screen reports with: where it was opened from and for which theme. */
object vz2 {
    @JvmStatic
    fun a(source: String, themeName: String, themePackage: String): Bundle = Bundle().apply {
        putString("key_source", source)
        putString("theme_name", themeName)
        putString("theme_package", themePackage)
    }
}
