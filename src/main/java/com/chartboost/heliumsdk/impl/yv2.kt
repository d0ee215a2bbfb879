package com.chartboost.heliumsdk.impl

/** Process-wide memory cache (the last keyboard theme detail, under "theme_detail"). */
object yv2 {
    private val cache = HashMap<String, Any?>()

    fun e(key: String, default: Any?): Any? = if (cache.containsKey(key)) cache[key] else default

    fun f(key: String, value: Any?) {
        cache[key] = value
    }
}
