/*
 * Holds one shared Gson instance that c() hands out to callers.
 */
package com.chartboost.heliumsdk.impl

import com.google.gson.Gson

object i32 {
    private val gson = Gson()

    fun c(): Gson = gson
}
