package com.chartboost.heliumsdk.impl

/** Remote config flags: "1" or "true" is on. */
object ro4 {
    @JvmStatic
    fun a(key: String): Boolean {
        val value = to4.g().h(key)
        return value == "1" || value.equals("true", ignoreCase = true)
    }
}
