package com.chartboost.heliumsdk.impl

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The app's one OkHttp client, shared by every Retrofit service. */
object f04 {
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun d(): OkHttpClient = client
}
