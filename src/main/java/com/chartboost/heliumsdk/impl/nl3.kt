package com.chartboost.heliumsdk.impl

import android.graphics.Typeface
import java.util.Locale

object nl3 {
    /**
     * A download size as text, e.g. 1536 bytes as "1.5 KB".
     */
    @JvmStatic
    fun a(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val kb = bytes / 1024.0
        if (kb < 1024) return String.format(Locale.US, "%.1f KB", kb)
        return String.format(Locale.US, "%.1f MB", kb / 1024.0)
    }

    /**
     * The plain sans-serif face used in place of the default typeface.
     */
    @JvmStatic
    fun c(typeface: Typeface): Typeface = Typeface.create(Typeface.SANS_SERIF, typeface.style)
}
