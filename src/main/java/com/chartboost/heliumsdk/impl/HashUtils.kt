/*
 * Lowercase hex MD5 of the text's UTF-8 bytes, always 32 characters.
 */
package com.chartboost.heliumsdk.impl

import java.security.MessageDigest

object HashUtils {
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
