/*
 * Reads and writes whole files as UTF-8 text; writing replaces old content.
 */
package com.chartboost.heliumsdk.impl

import java.io.File

object FileUtils {
    fun readText(file: File): String = file.readText()

    fun writeText(file: File, text: String) {
        file.writeText(text)
    }
}
