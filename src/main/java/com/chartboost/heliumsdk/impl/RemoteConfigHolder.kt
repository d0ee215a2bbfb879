package com.chartboost.heliumsdk.impl

/**
 * Stand-in for the Firebase Remote Config holder: it serves the app's in-app defaults (to4) and,
 * with no remote service to wait for, tells each listener at once that fetching is complete.
 */
class RemoteConfigHolder private constructor() {

    interface Listener {
        fun onComplete()
        fun onUpdate()
    }

    fun getString(key: String): String = to4.g().h(key)

    fun addListener(listener: Listener) {
        listener.onComplete()
    }

    companion object {
        private val instance = RemoteConfigHolder()

        @JvmStatic
        fun get(): RemoteConfigHolder = instance

        @JvmStatic
        fun getInstance(): RemoteConfigHolder = instance
    }
}
