/*
 * Reads a raw resource fully as text; the reader is closed even when reading throws.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import androidx.annotation.RawRes

object ResourceUtils {
    fun readRawText(context: Context, @RawRes id: Int): String =
        context.resources.openRawResource(id).bufferedReader().use { it.readText() }
}
