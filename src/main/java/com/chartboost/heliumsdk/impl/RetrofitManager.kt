package com.chartboost.heliumsdk.impl

import android.text.TextUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * retrofit管理
 */
object RetrofitManager {


    /**
     * retrofit单例
     */
    private var retrofitInstance: Retrofit? = null


    private var mapInstance: MutableMap<String, Any>? = null

    /**
     * The backend's address. The system property "app.backend_url" (e.g. http://127.0.0.1:8089)
     * points a run at another server, such as stubs/content-server.
     */
    val baseUrl: String
        get() = System.getProperty("app.backend_url") ?: "https://backend.example"

    /** The server-time address: the same path on the backend that "app.backend_url" names, if set. */
    fun timeUrl(url: String): String =
        System.getProperty("app.backend_url")?.let { it + java.net.URI(url).path } ?: url



    /**
     * Initialized with the shared client and baseUrl on first use.
     */
    fun getRetrofit(): Retrofit? {
        if (retrofitInstance == null) {
            initialize(f04.d(), baseUrl)
        }
        return retrofitInstance
    }
    fun getMap(): Map<String, Any>? {
        return mapInstance
    }


    /**
     * 只能有该类的入口方法
     */
    fun initialize(okHttpClient: OkHttpClient, baseUrl: String) {

        // A null or empty base URL fails here instead of inside the builder.
        if (TextUtils.isEmpty(baseUrl)) {
            throw RuntimeException("baseUrl为空")
        }
        retrofitInstance = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        // Each call replaces both the instance and the map, so earlier map entries are lost.
        mapInstance = HashMap<String, Any>()
    }


}
